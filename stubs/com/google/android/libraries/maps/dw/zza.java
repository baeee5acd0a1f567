package com.google.android.libraries.maps.dw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the Google Maps SDK v3 beta's internal annotation zza, a marker on classes the SDK
 * keeps under their own names.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface zza {
}
