package vn.com.cyretro.affiliate.ui.banklist;

import java.util.List;

import vn.com.cyretro.affiliate.data.model.Bank;
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading;

/**
 * View contract for the bank list screen. Loading indicators come from MvpViewLoading.
 */
public interface IView extends MvpViewLoading {

    /**
     * Lấy về thông tin các ngân hàng hoàn tất
     *
     * @param banks : Danh sách ngân hàng
     */
    void onLoadBankDone(List<Bank> banks);
}
