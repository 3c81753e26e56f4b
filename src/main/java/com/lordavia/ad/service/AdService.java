/*
 * Exposes a constant false preload flag through a static field and an instance getter.
 */
package com.lordavia.ad.service;

public class AdService {
    public static final boolean IsPrestrain = false;

    public boolean isPrestrain(){
        return IsPrestrain;
    }
}
