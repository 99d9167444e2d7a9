// Stand-in for the CodX Library's ModInfo: what the update check needs to know of a mod.
package codx.codxlib.api;

public record ModInfo(String modId, String modrinthSlug, String version, String logPrefix) {}
