package vn.com.cyretro.affiliate.data.model;

/**
 * Doanh thu của một nhân viên (dòng của biểu đồ doanh thu theo nhân viên)
 */
public class RevenueEmployee extends BaseItem {
    private String name;
    private double amount;
    /**
     * Màu của nhân viên trên biểu đồ
     */
    private int color;

    public RevenueEmployee(String name, double amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
