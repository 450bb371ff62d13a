// Stand-in for the GeTui SDK's GTCmdMessage (the GeTui push SDK is not served by Maven Central and needs the GeTui push service).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
