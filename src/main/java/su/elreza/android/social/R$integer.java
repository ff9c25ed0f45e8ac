/*
 * Holds int IDs for integer resources, all prefixed 0x7f0c and fixed at compile time.
 */
package su.elreza.android.social;

public final class R$integer {
  public static final int abc_config_activityDefaultDur=0x7f0c0000;
  public static final int abc_config_activityShortDur=0x7f0c0001;
  public static final int abc_max_action_buttons=0x7f0c0002;
}
