/*
 * Holds the attributes of one frame: IDs, shape, gender and age group codes with their text forms,
 * brand and name, price and discount strings, image paths and a count. Each is read and written
 * through a plain accessor. No method here checks, converts or derives one field from another, so
 * related pairs such as Gender and GenderEnum, or Price and DiscountPrice, match only if the
 * caller sets both.
 */
package com.MelteVel.TryOn.data;

public class Frame {

    /**
     * The int and long fields default to 0 when never set, so a 0 here cannot be told apart from a
     * missing value.
     */
    private int ID;
    private int FrameShape;
    private int Gender;
    private int AgeGroup;
    /**
     * Kept separately from Gender; setting one leaves the other unchanged.
     */
    private int GenderEnum;
    private String GenderFirstLetter;
    private String FrameShapeEnum;
    private String FrameShapeEnumDesc;
    private String AgeGroupDesc;
    private String AgeGroupEnum;
    private String BrandName;
    private String FrameName;
    /**
     * Price and the discount fields are strings and nothing in this class parses them. Arithmetic
     * needs the caller to parse first, and a plain string compare orders prices by characters, so
     * "9" sorts after "10".
     */
    private String Price;
    private String Size;
    private String ImagePath;
    private String Path;
    private String DiscountFormat;
    private String Discount;
    private String DiscountType;
    private String DiscountPrice;
    /**
     * Nothing here ties this to the other fields, so one frame object can carry both an error
     * message and frame data.
     */
    private String errorMessage;
    private String VTOpath;
    /**
     * A plain counter with no bounds; negative values and overflow are not checked here.
     */
    private int count;
    /**
     * ConfigurationID and StyleId are long while ID is int, so values above Integer.MAX_VALUE fit
     * only in these two.
     */
    private long ConfigurationID;
    private long StyleId;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAgeGroup() {
        return AgeGroup;
    }

    public void setAgeGroup(int ageGroup) {
        AgeGroup = ageGroup;
    }

    public String getAgeGroupDesc() {
        return AgeGroupDesc;
    }

    public void setAgeGroupDesc(String ageGroupDesc) {
        AgeGroupDesc = ageGroupDesc;
    }

    public String getAgeGroupEnum() {
        return AgeGroupEnum;
    }

    public void setAgeGroupEnum(String ageGroupEnum) {
        AgeGroupEnum = ageGroupEnum;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public long getConfigurationID() {
        return ConfigurationID;
    }

    public void setConfigurationID(long configurationID) {
        ConfigurationID = configurationID;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getDiscountFormat() {
        return DiscountFormat;
    }

    public void setDiscountFormat(String discountFormat) {
        DiscountFormat = discountFormat;
    }

    public String getDiscountType() {
        return DiscountType;
    }

    public void setDiscountType(String discountType) {
        DiscountType = discountType;
    }

    public String getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        DiscountPrice = discountPrice;
    }

    public String getFrameName() {
        return FrameName;
    }

    public void setFrameName(String frameName) {
        FrameName = frameName;
    }

    public int getFrameShape() {
        return FrameShape;
    }

    public void setFrameShape(int frameShape) {
        FrameShape = frameShape;
    }

    public String getFrameShapeEnum() {
        return FrameShapeEnum;
    }

    public void setFrameShapeEnum(String frameShapeEnum) {
        FrameShapeEnum = frameShapeEnum;
    }

    public String getFrameShapeEnumDesc() {
        return FrameShapeEnumDesc;
    }

    public void setFrameShapeEnumDesc(String frameShapeEnumDesc) {
        FrameShapeEnumDesc = frameShapeEnumDesc;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public int getGenderEnum() {
        return GenderEnum;
    }

    public void setGenderEnum(int genderEnum) {
        GenderEnum = genderEnum;
    }

    public String getGenderFirstLetter() {
        return GenderFirstLetter;
    }

    public void setGenderFirstLetter(String genderFirstLetter) {
        GenderFirstLetter = genderFirstLetter;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public long getStyleId() {
        return StyleId;
    }

    public void setStyleId(long styleId) {
        StyleId = styleId;
    }

    public String getVTOpath() {
        return VTOpath;
    }

    public void setVTOpath(String VTOpath) {
        this.VTOpath = VTOpath;
    }
}
