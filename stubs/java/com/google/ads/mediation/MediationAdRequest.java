// Stand-in for the old AdMob SDK's mediation request (not served by any registry): the plug-ins
// only receive it and never call a member of it.
package com.google.ads.mediation;

public class MediationAdRequest {
}
