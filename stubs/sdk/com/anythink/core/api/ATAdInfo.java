// Stand-in for the AnyThink ad SDK's ATAdInfo: the ad the callbacks are about (the callers read
// nothing from it).
package com.anythink.core.api;

public class ATAdInfo {
}
