/*
 * Receives one audit operation record for display, and extends ActivityProvider rather than
 * BaseView.
 */
package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.plugin.newcar.bean.AuditOptRecordResult;
import com.solnorix.plugin.newcar.ui.base.ActivityProvider;

public interface AuditRecordView extends ActivityProvider {
    void showAuditRecord(AuditOptRecordResult auditOptRecordResult);
}
