// Stand-in for the Getui push SDK's GTCmdMessage (com.igexin.sdk.message), which cannot be obtained.
// The app only receives it in onReceiveCommandResult and reads nothing from it.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
