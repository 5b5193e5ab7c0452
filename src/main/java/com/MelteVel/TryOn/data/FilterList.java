/*
 * Carries one set of filter options as lists of Filter for brands, colors, genders, glass types,
 * materials and shapes, plus an error message. Each field is set and read through a plain accessor
 * with no checks.
 */
package com.MelteVel.TryOn.data;

import java.util.List;

public class FilterList {

    /**
     * FrameFilterFragment reads this only on the first element of a loaded list. A non-null value
     * means no groups are built, and the values NoInternetConnection, NoData and ConnectionError
     * each pick a dialog.
     */
    private String errorMessage;
    private List<Filter> Brands;
    private List<Filter> Colors;
    private List<Filter> Genders;
    private List<Filter> GlassTypes;
    private List<Filter> Materials;
    private List<Filter> Shape;


    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<Filter> getBrands() {
        return Brands;
    }

    public void setBrands(List<Filter> brands) {
        Brands = brands;
    }

    public List<Filter> getGenders() {
        return Genders;
    }

    public void setGenders(List<Filter> genders) {
        Genders = genders;
    }

    public List<Filter> getGlassTypes() {
        return GlassTypes;
    }

    public void setGlassTypes(List<Filter> glassTypes) {
        GlassTypes = glassTypes;
    }

    public List<Filter> getMaterials() {
        return Materials;
    }

    public void setMaterials(List<Filter> materials) {
        Materials = materials;
    }

    public List<Filter> getShape() {
        return Shape;
    }

    public void setShape(List<Filter> shape) {
        Shape = shape;
    }

    public List<Filter> getColors() {
        return Colors;
    }

    public void setColors(List<Filter> colors) {
        Colors = colors;
    }
}
