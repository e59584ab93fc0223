/*
 * Builds a payment request for a single item. The constructor nests one STORE_SKU holding one SKU
 * inside STORE_SKU_LIST and copies the price and payment into the top level. The order id lands in
 * two places, the store entry's MEMO and THIRD_ORDER_ID, so both carry the same value. COUPON is
 * never set by the constructor and stays null unless setCOUPON is called. No fields carry fastjson
 * annotations, so serialization goes through the public getters.
 */
package com.torvivo.network.requestbean;

import android.support.annotation.NonNull;

import com.torvivo.network.requestbean.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ThirdPayReq extends BaseBean {
    @NonNull
    private String PAYMENT;
    private String COUPON;
    /**
     * Taken straight from the constructor's price argument; it is not derived from the SKU list.
     */
    private double TOTAL_PRICE;
    private String THIRD_ORDER_ID;

    private List<STORE_SKU> STORE_SKU_LIST;

    public ThirdPayReq(String orderid, String skuid, double price, String payment) {
        List<STORE_SKU> rootlist = new ArrayList<>();
        STORE_SKU store_sku = new STORE_SKU();
        store_sku.setMEMO(orderid);
        rootlist.add(store_sku);

        List<STORE_SKU.SKU> list = new ArrayList<>();
        STORE_SKU.SKU sku = new STORE_SKU.SKU();
        // The SKU is added before its id is set. This works because the list holds a reference to
        // the same object.
        list.add(sku);
        sku.setSKU_ID(skuid);
        store_sku.setSKU_LIST(list);

        setSTORE_SKU_LIST(rootlist);
        setPAYMENT(payment);
        setTHIRD_ORDER_ID(orderid);
        setTOTAL_PRICE(price);
    }


    @NonNull
    public String getPAYMENT() {
        return PAYMENT;
    }

    public void setPAYMENT(@NonNull String PAYMENT) {
        this.PAYMENT = PAYMENT;
    }

    public String getCOUPON() {
        return COUPON;
    }

    public void setCOUPON(String COUPON) {
        this.COUPON = COUPON;
    }

    public double getTOTAL_PRICE() {
        return TOTAL_PRICE;
    }

    public void setTOTAL_PRICE(double TOTAL_PRICE) {
        this.TOTAL_PRICE = TOTAL_PRICE;
    }

    public String getTHIRD_ORDER_ID() {
        return THIRD_ORDER_ID;
    }

    public void setTHIRD_ORDER_ID(String THIRD_ORDER_ID) {
        this.THIRD_ORDER_ID = THIRD_ORDER_ID;
    }

    public List<STORE_SKU> getSTORE_SKU_LIST() {
        return STORE_SKU_LIST;
    }

    public void setSTORE_SKU_LIST(List<STORE_SKU> STORE_SKU_LIST) {
        this.STORE_SKU_LIST = STORE_SKU_LIST;
    }

    public static class STORE_SKU {
        /**
         * Every STORE_SKU starts with this fixed store id unless setSTORE_ID replaces it.
         */
        private String STORE_ID = "jhxbus";
        private List<SKU> SKU_LIST;
        private String MEMO;

        public String getSTORE_ID() {
            return STORE_ID;
        }

        public void setSTORE_ID(String STORE_ID) {
            this.STORE_ID = STORE_ID;
        }

        public List<SKU> getSKU_LIST() {
            return SKU_LIST;
        }

        public void setSKU_LIST(List<SKU> SKU_LIST) {
            this.SKU_LIST = SKU_LIST;
        }

        public String getMEMO() {
            return MEMO;
        }

        public void setMEMO(String MEMO) {
            this.MEMO = MEMO;
        }

        public static class SKU {
            private String SKU_ID;
            /**
             * Each new SKU starts with SKU_NUM 1 and STYPE "0"; the constructor leaves both
             * unchanged.
             */
            private int SKU_NUM = 1;
            private String STYPE = "0";

            public String getSKU_ID() {
                return SKU_ID;
            }

            public void setSKU_ID(String SKU_ID) {
                this.SKU_ID = SKU_ID;
            }

            public int getSKU_NUM() {
                return SKU_NUM;
            }

            public void setSKU_NUM(int SKU_NUM) {
                this.SKU_NUM = SKU_NUM;
            }

            public String getSTYPE() {
                return STYPE;
            }

            public void setSTYPE(String STYPE) {
                this.STYPE = STYPE;
            }
        }
    }
}
