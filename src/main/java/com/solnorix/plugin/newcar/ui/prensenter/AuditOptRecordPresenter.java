/*
 * Hands an audit record result to the view, and in mode 2 first sorts its node list in place by
 * descending nodeType; any other mode passes the list on in the order it arrived.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.plugin.newcar.bean.AuditNodeResult;
import com.solnorix.plugin.newcar.bean.AuditOptRecordResult;
import com.solnorix.plugin.newcar.ui.approval.AuditRecordView;
import com.solnorix.plugin.newcar.ui.base.BasePresenter2;

import java.util.Collections;
import java.util.Comparator;

/**
 * <pre>
 *     desc   : 审核进度presenter
 * </pre>
 */
public class AuditOptRecordPresenter extends BasePresenter2<AuditRecordView> {

    public AuditOptRecordPresenter(AuditRecordView view) {
        super(view);
    }

    public void loadAuditRecord(AuditOptRecordResult result, int mode) {
        if (mode == 2) { // 按节点类型倒序排列
            Collections.sort(result.auditNodeResultList, new Comparator<AuditNodeResult>() {
                @Override
                public int compare(AuditNodeResult o1, AuditNodeResult o2) {
                    // Subtraction gives descending order: with o1 type 1 and o2 type 3 this
                    // returns 2, so the type 3 node comes first.
                    return o2.nodeType - o1.nodeType;
                }
            });
        }
        view.showAuditRecord(result);
    }
}
