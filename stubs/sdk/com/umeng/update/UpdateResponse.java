// Stand-in for the Umeng update SDK (com.umeng.update), not the SDK itself: the app only passes
// this type through.
package com.umeng.update;

public class UpdateResponse {
}
