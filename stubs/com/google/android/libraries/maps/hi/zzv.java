package com.google.android.libraries.maps.hi;

/**
 * Stand-in for the Google Maps SDK v3 beta's internal zzv, a toString helper:
 * zzv.zza(obj).zza("name", value)...toString() gives "SimpleName{name=value, ...}".
 */
public final class zzv {
    private final StringBuilder mText;
    private boolean mHasValues;

    private zzv(Object instance) {
        mText = new StringBuilder(instance.getClass().getSimpleName()).append('{');
    }

    public static zzv zza(Object instance) {
        return new zzv(instance);
    }

    public zzv zza(String name, float value) {
        if (mHasValues) {
            mText.append(", ");
        }
        mText.append(name).append('=').append(value);
        mHasValues = true;
        return this;
    }

    @Override
    public String toString() {
        return mText.toString() + '}';
    }
}
