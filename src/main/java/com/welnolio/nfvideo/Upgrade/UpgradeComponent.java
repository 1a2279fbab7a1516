/*
 * Component that gives access to the update controller.
 */
package com.welnolio.nfvideo.Upgrade;

import com.welnolio.nfvideo.plugin.ComponentBase;

public interface UpgradeComponent extends ComponentBase {

    UpgradeController getController();
}
