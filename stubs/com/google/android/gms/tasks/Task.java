// Stand-in for Google Play services' com.google.android.gms.tasks.Task, written for this project,
// with only the member the app calls. The stand-in's tasks are done when they are made (Tasks).
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    /**
     * The result; if the task failed with an exception of the given type, that exception is thrown,
     * any other failure is thrown as an unchecked exception.
     */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;
}
