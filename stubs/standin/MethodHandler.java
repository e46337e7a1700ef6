// Stand-in back-end server (stands in for the credit service's server): one server method.
// Gets the request's params object (all values strings) and the data store, returns the answer's rows.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface MethodHandler {
    JsonElement handle(JsonObject params, Store store);
}
