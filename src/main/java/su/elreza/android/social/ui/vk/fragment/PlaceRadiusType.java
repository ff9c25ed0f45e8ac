package su.elreza.android.social.ui.vk.fragment;

public enum PlaceRadiusType {
    /**
     * Declaration order matters because the 1-based position is sent as the radius: M_300 sends 1
     * and M_150000 sends 4.
     */
    M_300, // 300m
    M_2400, // 2.4km
    M_18000, // 18km
    M_150000 // 150km
}
