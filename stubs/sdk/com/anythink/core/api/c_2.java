// Stand-in for the AnyThink ad SDK's ad-info class under its shipped name c_2: the ad the callbacks
// are about (the callers read nothing from it).
package com.anythink.core.api;

public class c_2 {
}
