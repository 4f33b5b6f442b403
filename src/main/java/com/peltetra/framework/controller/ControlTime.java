/*
 * Holds one shared instance that tracks two timed flags: a busy flag that makes getCurrentState
 * report true for one second after a call that found it clear, and a callback flag that callers
 * set and that setCode clears, either at once or after one second on a background thread.
 */
package com.peltetra.framework.controller;

public class ControlTime {
    private static ControlTime mControlTime ;

    public static synchronized ControlTime getInstance (){
        if(mControlTime == null){
            synchronized (ControlTime.class){
                if(mControlTime == null){
                    mControlTime = new ControlTime();
                }
            }
        }
        return mControlTime ;
    }

    // Cleared by the background thread below, so the caller's thread must see the write.
    private volatile boolean mBusy;
    private boolean mCurrentStatus;

    public boolean getCurrentState(){
        if(mControlTime == null ){
            return false;
        }
        // A call that finds the flag clear sets it, starts the one-second timer and returns false,
        // and calls within that second return true; for example, calls at 0 s, 0.5 s and 1.2 s
        // return false, true and false.
        if(!mBusy){
            mBusy = true ;
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000);
                        mBusy = false ;
                    } catch (Exception e) {
                    }
                }
            }.start();
            mCurrentStatus = false ;
        }else {
            mCurrentStatus = true ;
        }
        return mCurrentStatus ;
    }
    private boolean mCallbackState ;

    public boolean getCallbackState(){
        return mCallbackState ;
    }
    public void setCallbackState(boolean callbackState){
        this.mCallbackState = callbackState;
    }
    public void setCode(int code){
        // for codes 2 and 15 the callback state is cleared after a one second delay
        if (code == 2 || code == 15) {
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000);
                        mCallbackState = false ;
                    } catch (Exception e) {
                    }
                }
            }.start();
        }else {
            // Any other code clears the flag at once, on the caller's thread.
            mCallbackState = false ;
        }
    }
    private ControlTime(){}
}
