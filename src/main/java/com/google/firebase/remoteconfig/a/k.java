package com.google.firebase.remoteconfig.a;

import b.b.h.G;

/**
 * Accessor interface for j.
 */
public abstract interface k extends G {
}
