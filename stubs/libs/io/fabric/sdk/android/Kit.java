// Stand-in for Fabric (io.fabric.sdk.android), whose service is retired and which Maven Central does not serve; written for this project.
package io.fabric.sdk.android;

/** One service started through Fabric. */
public abstract class Kit {
}
