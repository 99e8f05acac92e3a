/*
 * Sits in Retrofit's call adapter chain around the stock RxJava 2 factory. get asks that factory
 * for an adapter and wraps it when one exists. The wrapper's adapt builds the usual stream, then
 * attaches an error handler that sends each error through map. map turns HTTP and I/O failures
 * into ApiException by way of messageFor, which prefers the server's text from readServerMessage
 * and otherwise uses string resources from the stored Context.
 */
package com.rendarex.data.client;

import android.content.Context;

import com.google.gson.Gson;
import com.rendarex.data.R;
import com.rendarex.data.client.model.ErrorResponse;
import com.rendarex.data.util.Strings;
import com.rendarex.data.util.exception.ApiException;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RxJava 2 call adapters whose streams fail with an ApiException instead of a bare
 * HttpException or IOException. The exception's message is the server's "message" when the error
 * body has one, otherwise a string resource; the original error is its cause. Other errors pass
 * through unchanged.
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Does the actual adapting; this class only decorates the streams it returns.
     */
    private final RxJava2CallAdapterFactory original;
    /**
     * Used only to look up the fallback strings in messageFor.
     */
    private final Context context;

    private RxErrorHandlingCallAdapterFactory(Context context) {
        this.original = RxJava2CallAdapterFactory.create();
        this.context = context;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static CallAdapter.Factory create(Context context) {
        return new RxErrorHandlingCallAdapterFactory(context);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returns null for return types the stock factory does not handle.
        CallAdapter<?, ?> wrapped = original.get(returnType, annotations, retrofit);
        if (wrapped == null) {
            // Returning null tells Retrofit to try the next registered factory.
            return null;
        }
        return new RxCallAdapterWrapper<>(wrapped);
    }

    /**
     * Message for the user: the error body's "message" if it has one, otherwise a fixed text per
     * kind of failure.
     */
    private String messageFor(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            // Read first, so a server message wins even for a 401.
            String serverMessage = readServerMessage(httpException);
            if (!Strings.isNullOrEmpty(serverMessage)) {
                return serverMessage;
            }
            // For example, a 401 with an empty body gives need_log_in, a 500 whose body has
            // message Down gives Down, and a 500 with no message gives error_unknown.
            if (httpException.code() == 401) {
                return context.getString(R.string.need_log_in);
            }
            return context.getString(R.string.error_unknown);
        }
        // Checked before the general case, because SocketTimeoutException is itself an
        // IOException.
        if (throwable instanceof SocketTimeoutException) {
            return context.getString(R.string.error_no_response);
        }
        // Every other IOException, such as a failed connection, ends up here.
        return context.getString(R.string.error_network);
    }

    /**
     * Reads the error body through a peek, so it stays unread for callers that open it from the
     * cause later. Returns null when there is no body or it is not an error JSON.
     */
    private static String readServerMessage(HttpException httpException) {
        try {
            // response() may be null, so it is checked before the body is read.
            retrofit2.Response<?> response = httpException.response();
            ResponseBody errorBody = response == null ? null : response.errorBody();
            if (errorBody == null) {
                return null;
            }
            // peek() reads the buffered bytes without consuming the body's own source.
            String json = errorBody.source().peek().readUtf8();
            // A new Gson is made on each call; an empty body parses to null, which is handled
            // below.
            ErrorResponse errorResponse = new Gson().fromJson(json, ErrorResponse.class);
            return errorResponse == null ? null : errorResponse.getMessage();
        } catch (Exception e) {
            return null;
        }
    }

    private Throwable map(Throwable throwable) {
        // Only these two kinds are wrapped; for example, a RuntimeException thrown inside the
        // stream passes through unchanged.
        if (throwable instanceof HttpException || throwable instanceof IOException) {
            // The original error stays reachable as the cause, together with its status code and
            // response.
            return new ApiException(messageFor(throwable), throwable);
        }
        return throwable;
    }

    /**
     * Non-static, so its handlers can reach map and the factory's Context.
     */
    private final class RxCallAdapterWrapper<R> implements CallAdapter<R, Object> {
        private final CallAdapter<R, ?> wrapped;

        @SuppressWarnings("unchecked")
        RxCallAdapterWrapper(CallAdapter<?, ?> wrapped) {
            // Unchecked cast; R only types the Call that adapt receives.
            this.wrapped = (CallAdapter<R, ?>) wrapped;
        }

        @Override
        public Type responseType() {
            // Delegating keeps the body type the converter parses, for example BannerV2 for
            // Single<BannerV2>.
            return wrapped.responseType();
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Object adapt(Call<R> call) {
            // With a Response<T> body type, a non-2xx code arrives as a value rather than an
            // error, so map never sees it.
            Object adapted = wrapped.adapt(call);
            if (adapted instanceof Flowable) {
                // onErrorResumeNext swaps the failure for the mapped one; values emitted before
                // the failure are unaffected.
                return ((Flowable) adapted).onErrorResumeNext(new Function<Throwable, Publisher>() {
                    @Override
                    public Publisher apply(Throwable throwable) {
                        return Flowable.error(map(throwable));
                    }
                });
            }
            if (adapted instanceof Observable) {
                return ((Observable) adapted).onErrorResumeNext(new Function<Throwable, ObservableSource>() {
                    @Override
                    public ObservableSource apply(Throwable throwable) {
                        return Observable.error(map(throwable));
                    }
                });
            }
            if (adapted instanceof Single) {
                return ((Single) adapted).onErrorResumeNext(new Function<Throwable, SingleSource>() {
                    @Override
                    public SingleSource apply(Throwable throwable) {
                        return Single.error(map(throwable));
                    }
                });
            }
            if (adapted instanceof Maybe) {
                return ((Maybe) adapted).onErrorResumeNext(new Function<Throwable, MaybeSource>() {
                    @Override
                    public MaybeSource apply(Throwable throwable) {
                        return Maybe.error(map(throwable));
                    }
                });
            }
            if (adapted instanceof Completable) {
                return ((Completable) adapted).onErrorResumeNext(new Function<Throwable, CompletableSource>() {
                    @Override
                    public CompletableSource apply(Throwable throwable) {
                        return Completable.error(map(throwable));
                    }
                });
            }
            // Any other adapted type is returned as it is, with no error mapping.
            return adapted;
        }
    }
}
