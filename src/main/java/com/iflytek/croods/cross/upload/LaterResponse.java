package com.iflytek.croods.cross.upload;

import com.iflytek.mobilex.uniform.domain.ResponseData;

/** The upload's answer as the page gets it: the same as the route plugin's. */
public class LaterResponse extends com.iflytek.mobilex.plugin.uniform.LaterResponse {

    public static LaterResponse format(ResponseData data) {
        return fill(new LaterResponse(), data);
    }
}
