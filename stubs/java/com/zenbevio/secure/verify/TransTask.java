/*
 * Stand-in for the payment SDK's transaction task base (com.zenbevio.secure.verify.TransTask) that
 * the first commit's verify tasks extend: it holds the context, the pay request and the source
 * flag; a task builds and sends its request in execute and takes the answer in onResponse.
 */
package com.zenbevio.secure.verify;

import android.content.Context;

import com.zenbevio.secure.model.PayRequest;

import org.json.JSONObject;

public abstract class TransTask {

    protected final Context context;
    protected final PayRequest payRequest;
    protected final String srcFlg;

    public TransTask(Context context, PayRequest request, String srcFlg) {
        this.context = context;
        this.payRequest = request;
        this.srcFlg = srcFlg;
    }

    public TransTask(Context context, PayRequest request, int srcFlg) {
        this(context, request, String.valueOf(srcFlg));
    }

    protected abstract Object execute(Object[] params);

    public abstract void onResponse(JSONObject response);
}
