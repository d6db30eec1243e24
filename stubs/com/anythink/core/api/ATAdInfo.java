/*
 * Stand-in for the AnyThink ad SDK's ATAdInfo (an ad service, not rebuilt here): the stand-in ad
 * has no network or placement details to report.
 */
package com.anythink.core.api;

public class ATAdInfo {
}
