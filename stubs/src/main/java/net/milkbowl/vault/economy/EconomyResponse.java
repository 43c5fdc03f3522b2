// Stand-in of the Vault economy API: only the members that the plugin calls.
// The plugin reads nothing of it.
package net.milkbowl.vault.economy;

public class EconomyResponse {
}
