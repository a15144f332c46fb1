/*
 * Response object holding a list of MenuB entries and an is_map integer flag.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.MenuB;
import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class MenuP extends BaseProtocol {
    /**
     * As a primitive int it reads 0 when never set; this class gives its values no further
     * meaning.
     */
    private int is_map;
    private List<MenuB> menu_config;

    public int getIs_map() {
        return is_map;
    }

    public List<MenuB> getMenu_config() {
        return menu_config;
    }

    public void setIs_map(int is_map) {
        this.is_map = is_map;
    }

    public void setMenu_config(List<MenuB> menu_config) {
        this.menu_config = menu_config;
    }
}
