package com.seldeza.chinchin.net.image;

import com.b.a.d.d.b.b_2;
import com.b.a.h.b.k;
import com.b.a.h.e_2;

/**
 * Both callbacks return false after handing the outcome to an empty hook. Subclasses override
 * logException or logResource to observe results.
 */
public class ImageRequestListener implements e_2<String, b_2> {

    @Override
    public boolean a(Exception e, String model, k<b_2> target,
            boolean isFirstResource) {
        logException(e);
        return false;
    }

    @Override
    public boolean a(b_2 resource, String model,
            k<b_2> target, boolean isFromMemoryCache, boolean isFirstResource){
        logResource(resource);
        return false;
    }

    public void logException(Exception e) {}

    public void logResource(b_2 resource) {}
}
