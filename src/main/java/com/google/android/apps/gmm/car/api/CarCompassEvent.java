/*
 * Carries one compass reading of yaw, pitch and roll as final floats, with NaN marking an angle
 * that was not supplied. The one-argument constructor sets only yaw, so hasPitch and hasRoll
 * return false for those events. The has methods test only for NaN and check no range.
 */
package com.google.android.apps.gmm.car.api;

import com.google.android.libraries.maps.hi.zzv;

@com.google.android.libraries.maps.dw.zza
public final class CarCompassEvent {
    public final float pitch;
    public final float roll;
    public final float yaw;

    public CarCompassEvent(float yaw) {
        this(yaw, Float.NaN, Float.NaN);
    }

    public final float getPitch() {
        return this.pitch;
    }

    public final float getRoll() {
        return this.roll;
    }

    public final float getYaw() {
        return this.yaw;
    }

    public final boolean hasPitch() {
        // Float.isNaN is needed here because NaN never equals itself, so a == comparison could not
        // detect it.
        return !Float.isNaN(this.pitch);
    }

    public final boolean hasRoll() {
        return !Float.isNaN(this.roll);
    }

    public final boolean hasYaw() {
        return !Float.isNaN(this.yaw);
    }

    @Override
    public final String toString() {
        return zzv.zza(this).zza("yaw", this.yaw).zza("pitch", this.pitch).zza("roll", this.roll).toString();
    }

    public CarCompassEvent(float yaw, float pitch, float roll) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }
}
