/*
 * Entries of the app's side menu, each with a label string resource, an icon drawable resource and
 * enabled and visible flags. Enum constants are single shared instances, so a change made through
 * setEnabled, setVisible or the public fields is seen by every user of that option. Dashboard and
 * Alerts use the same label, and LCD and LCDHYDIP share both label and icon. ModeSwitch carries 0
 * for both resources, a value Android never assigns as a resource id, and starts hidden.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.common;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;

public enum MenuOption {
    Dashboard(R.string.menu_alerts, R.drawable.icon_alerts, true, true),
    Alerts(R.string.menu_alerts, R.drawable.ic_action_warning_blue, true, true),
    Favs(R.string.menu_favorites, R.drawable.icon_favourites, true, true),
    NearbyDevices(R.string.menu_nearby_devices, R.drawable.ic_action_location_map, true, true),
    Sites(R.string.menu_sites, R.drawable.icon_sites, true, true),
    Tanks(R.string.menu_tanks, R.drawable.icon_tanks, true, true),
    Settings(R.string.menu_settings, R.drawable.ic_action_admin, true, true),
    LCD(R.string.menu_lcd, R.drawable.iconfinder_bluetooth, true, true),
    LCDHYDIP(R.string.menu_lcd, R.drawable.iconfinder_bluetooth, true, true),
    SignOut(R.string.menu_logout, R.drawable.ic_action_logout, true, true),
    ModeSwitch(0, 0, true, false);

    public boolean enabled;
    public boolean visible;
    private int optionNameResource;
    private int optionIconResource;

    MenuOption(int optionNameResource, int optionIconResource, boolean enabled, boolean visible) {
        this.optionNameResource = optionNameResource;
        this.optionIconResource = optionIconResource;
        this.enabled = enabled;
        this.visible = visible;
    }

    public int getOptionNameResource() {
        return optionNameResource;
    }

    public int getOptionIconResource() {
        return optionIconResource;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
