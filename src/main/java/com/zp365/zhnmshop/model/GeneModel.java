/*
 * Groups product property data into four lists. Two of them hold feature and extended-property
 * beans, and each of those beans carries its own child list of values. The other two hold beans
 * with a single string each. Every field is a plain reference with a getter and setter, and
 * nothing here checks that child entries agree with their parents. The lists start as null until a
 * setter runs, so readers must handle null before iterating.
 */
package com.zp365.zhnmshop.model;

import java.util.List;

public class GeneModel {

    /**
     * Has no initializer, like the other three lists, so the getter returns null until the setter
     * is called.
     */
    private List<SShopPropertyFeaturesesBean> s_Shop_PropertyFeatureses;
    private List<SShopPropertyExtendedsBean> s_Shop_PropertyExtendeds;
    /**
     * The two SKU lists are held independently of each other and of the shop property lists, and
     * this class keeps no link between their entries.
     */
    private List<SKUPropertyExtendedPEVIDBean> SKUPropertyExtendedPEVID;
    private List<SKUPropertyExtendedExtendedValueBean> SKUPropertyExtendedExtendedValue;

    public List<SShopPropertyFeaturesesBean> getS_Shop_PropertyFeatureses() {
        return s_Shop_PropertyFeatureses;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up through the
     * getter and the reverse.
     */
    public void setS_Shop_PropertyFeatureses(List<SShopPropertyFeaturesesBean> s_Shop_PropertyFeatureses) {
        this.s_Shop_PropertyFeatureses = s_Shop_PropertyFeatureses;
    }

    public List<SShopPropertyExtendedsBean> getS_Shop_PropertyExtendeds() {
        return s_Shop_PropertyExtendeds;
    }

    public void setS_Shop_PropertyExtendeds(List<SShopPropertyExtendedsBean> s_Shop_PropertyExtendeds) {
        this.s_Shop_PropertyExtendeds = s_Shop_PropertyExtendeds;
    }

    public List<SKUPropertyExtendedPEVIDBean> getSKUPropertyExtendedPEVID() {
        return SKUPropertyExtendedPEVID;
    }

    public void setSKUPropertyExtendedPEVID(List<SKUPropertyExtendedPEVIDBean> SKUPropertyExtendedPEVID) {
        this.SKUPropertyExtendedPEVID = SKUPropertyExtendedPEVID;
    }

    public List<SKUPropertyExtendedExtendedValueBean> getSKUPropertyExtendedExtendedValue() {
        return SKUPropertyExtendedExtendedValue;
    }

    public void setSKUPropertyExtendedExtendedValue(List<SKUPropertyExtendedExtendedValueBean> SKUPropertyExtendedExtendedValue) {
        this.SKUPropertyExtendedExtendedValue = SKUPropertyExtendedExtendedValue;
    }

    /**
     * One feature of a property: its owning PropertyID, its own FeaturesID, a display name, an int
     * mode, an OrderNo, and the values offered for it.
     */
    public static class SShopPropertyFeaturesesBean {

        private int PropertyID;
        private int FeaturesID;
        private String FeaturesName;
        /**
         * Plain int with no meaning defined or range checked in this class.
         */
        private int FeaturesMode;
        /**
         * Only stored here; nothing in this class sorts by it, so any ordering by OrderNo is up to
         * the caller.
         */
        private int OrderNo;
        private List<SShopPropertyFeaturesValuesBean> s_Shop_PropertyFeaturesValues;

        public int getPropertyID() {
            return PropertyID;
        }

        public void setPropertyID(int PropertyID) {
            this.PropertyID = PropertyID;
        }

        public int getFeaturesID() {
            return FeaturesID;
        }

        public void setFeaturesID(int FeaturesID) {
            this.FeaturesID = FeaturesID;
        }

        public String getFeaturesName() {
            return FeaturesName;
        }

        public void setFeaturesName(String FeaturesName) {
            this.FeaturesName = FeaturesName;
        }

        public int getFeaturesMode() {
            return FeaturesMode;
        }

        public void setFeaturesMode(int FeaturesMode) {
            this.FeaturesMode = FeaturesMode;
        }

        public int getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(int OrderNo) {
            this.OrderNo = OrderNo;
        }

        public List<SShopPropertyFeaturesValuesBean> getS_Shop_PropertyFeaturesValues() {
            return s_Shop_PropertyFeaturesValues;
        }

        public void setS_Shop_PropertyFeaturesValues(List<SShopPropertyFeaturesValuesBean> s_Shop_PropertyFeaturesValues) {
            this.s_Shop_PropertyFeaturesValues = s_Shop_PropertyFeaturesValues;
        }

        /**
         * One value of a feature. It repeats the FeaturesID of the bean that holds it, but nothing
         * here keeps the two equal.
         */
        public static class SShopPropertyFeaturesValuesBean {

            private int PFVID;
            private int FeaturesID;
            private String FeaturesValue;

            public int getPFVID() {
                return PFVID;
            }

            public void setPFVID(int PFVID) {
                this.PFVID = PFVID;
            }

            public int getFeaturesID() {
                return FeaturesID;
            }

            public void setFeaturesID(int FeaturesID) {
                this.FeaturesID = FeaturesID;
            }

            public String getFeaturesValue() {
                return FeaturesValue;
            }

            public void setFeaturesValue(String FeaturesValue) {
                this.FeaturesValue = FeaturesValue;
            }
        }
    }

    /**
     * One extended property, with an ExtendedName kept apart from a ShowName, plus its value list.
     */
    public static class SShopPropertyExtendedsBean {

        private int ExtendedID;
        private String ExtendedName;
        private String ShowName;
        private List<SShopPropertyExtendedValuesBean> s_Shop_PropertyExtendedValues;

        public int getExtendedID() {
            return ExtendedID;
        }

        public void setExtendedID(int ExtendedID) {
            this.ExtendedID = ExtendedID;
        }

        public String getExtendedName() {
            return ExtendedName;
        }

        public void setExtendedName(String ExtendedName) {
            this.ExtendedName = ExtendedName;
        }

        public String getShowName() {
            return ShowName;
        }

        public void setShowName(String ShowName) {
            this.ShowName = ShowName;
        }

        public List<SShopPropertyExtendedValuesBean> getS_Shop_PropertyExtendedValues() {
            return s_Shop_PropertyExtendedValues;
        }

        public void setS_Shop_PropertyExtendedValues(List<SShopPropertyExtendedValuesBean> s_Shop_PropertyExtendedValues) {
            this.s_Shop_PropertyExtendedValues = s_Shop_PropertyExtendedValues;
        }

        /**
         * One value of an extended property. It carries the parent's ExtendedID again, its own
         * PEVID, the value text and an OrderNo.
         */
        public static class SShopPropertyExtendedValuesBean {

            /**
             * An int here, while SKUPropertyExtendedPEVIDBean holds PEVID as a String. Matching
             * the two needs a conversion such as String.valueOf(5) giving "5".
             */
            private int PEVID;
            private int ExtendedID;
            private String ExtendedValue;
            private int OrderNo;

            public int getPEVID() {
                return PEVID;
            }

            public void setPEVID(int PEVID) {
                this.PEVID = PEVID;
            }

            public int getExtendedID() {
                return ExtendedID;
            }

            public void setExtendedID(int ExtendedID) {
                this.ExtendedID = ExtendedID;
            }

            public String getExtendedValue() {
                return ExtendedValue;
            }

            public void setExtendedValue(String ExtendedValue) {
                this.ExtendedValue = ExtendedValue;
            }

            public int getOrderNo() {
                return OrderNo;
            }

            public void setOrderNo(int OrderNo) {
                this.OrderNo = OrderNo;
            }
        }
    }

    /**
     * Wraps one PEVID string and has no id, name or order of its own.
     */
    public static class SKUPropertyExtendedPEVIDBean {

        private String PEVID;

        public String getPEVID() {
            return PEVID;
        }

        public void setPEVID(String PEVID) {
            this.PEVID = PEVID;
        }
    }

    /**
     * Holds only the ExtendedValue text, without the PEVID, ExtendedID or OrderNo that
     * SShopPropertyExtendedValuesBean keeps next to it.
     */
    public static class SKUPropertyExtendedExtendedValueBean {

        private String ExtendedValue;

        public String getExtendedValue() {
            return ExtendedValue;
        }

        public void setExtendedValue(String ExtendedValue) {
            this.ExtendedValue = ExtendedValue;
        }
    }
}
