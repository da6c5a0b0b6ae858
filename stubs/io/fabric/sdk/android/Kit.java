// Stand-in for Fabric's Kit (io.fabric.sdk.android): a module handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
