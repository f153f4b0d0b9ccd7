/*
 * Display contract for material results: a single material, an updated material, or a whole list
 * of materials.
 */
package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.plugin.newcar.bean.MaterialResult;
import com.solnorix.uranus.common.mvp.BaseView;

import java.util.List;

public interface MaterialView extends BaseView {
    void showMaterial(MaterialResult result);
    void showMaterialUpdate(MaterialResult result);
    void showMaterials(List<MaterialResult> result);
}
