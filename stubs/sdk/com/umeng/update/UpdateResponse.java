// Stand-in for the update SDK, which can't be had here: what an update check found. It never
// finds a newer version, so nothing is held.
package com.umeng.update;

public class UpdateResponse {
}
