/*
 * Default error handler for API subscriptions. It logs the stack trace and toasts the message;
 * when the server refuses a request, that message is the answer's msg from ShipperApi.post.
 */
package com.draletia.gczj.api;

import com.draletia.gczj.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * Shows a failed request's message as a toast.
 */
public class DefaultErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtils.showShort(throwable.getMessage());
    }
}
