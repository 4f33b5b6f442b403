/*
 * Builds a logo Drawable from the resource name and sizes that a subclass's ResConfig supplies,
 * picking one of two size pairs.
 */
package com.beldarel.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.gh.utils.ResLoader;

public abstract class ResBase {
    public abstract ResConfig getResConfig();

    public Drawable getLogoBitmap(Context context,Boolean isDefaultSize) {
        ResConfig resConfig= getResConfig();

        // isDefaultSize is a boxed Boolean, so passing null throws NullPointerException on
        // unboxing; true uses width/height, false the findAccount pair.
        if(isDefaultSize){
            return ResLoader.getDrawable(context, resConfig.getLogoResName(), resConfig.getWidth(), resConfig.getHeight());
        }else{
            return ResLoader.getDrawable(context, resConfig.getLogoResName(), resConfig.getFindAccountWidth(), resConfig.getFindAccountHeight());
        }
    }
}
