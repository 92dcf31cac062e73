/*
 * Lets the navigation drawer hand row taps and read the current security level.
 */
package com.anti.security.Iface;

import com.anti.security.entity.UIBean;
import com.dr.avl.entity.info.VirusEntity;

/** The sidebar's host. */
public interface INavigation {
    void onclick(UIBean.NavigateItemType type);

    VirusEntity.SecurityLevel getSecucityLevel();
}
