package com.welnolio.nfvideo.Upgrade;

import com.welnolio.nfvideo.component.ComponentBase;

public interface UpgradeComponent extends ComponentBase {

    UpgradeController getController();
}
