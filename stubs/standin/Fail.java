// Stand-in back-end server (stands in for the credit service's server, which cannot be had):
// thrown by a method handler for an answer with flag=false, msg and msgDesc.
package standin;

public class Fail extends RuntimeException {
    public final String msg;
    public final String msgDesc;

    public Fail(String msg, String msgDesc) {
        super(msg + ": " + msgDesc);
        this.msg = msg;
        this.msgDesc = msgDesc;
    }
}
