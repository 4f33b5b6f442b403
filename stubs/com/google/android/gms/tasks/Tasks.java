// Stand-in for Google Play services' com.google.android.gms.tasks.Tasks, written for this project:
// makes the finished tasks that the stand-in sign-in hands back.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Done<TResult>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception exception) {
        return new Done<TResult>(null, exception);
    }

    private static final class Done<TResult> extends Task<TResult> {
        private final TResult result;
        private final Exception exception;

        Done(TResult result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
            if (exception == null) {
                return result;
            }
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            // A failure of another type is thrown as IllegalStateException in this stub, unlike
            // Play services, which wraps it in RuntimeExecutionException.
            throw new IllegalStateException(exception);
        }
    }
}
