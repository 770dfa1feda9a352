// Stand-in for Fabric's io.fabric.sdk.android.Kit: the base of the kits passed to Fabric.with.
package io.fabric.sdk.android;

/**
 * Empty here, unlike the real kit, which is generic and declares abstract members.
 */
public abstract class Kit {
}
