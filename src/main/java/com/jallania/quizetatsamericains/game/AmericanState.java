package com.jallania.quizetatsamericains.game;

/**
 * Les 50 états, dans l'ordre des cases de la carte de la base (id = ordinal + 1).
 * Le nom est aussi celui de la chaîne et de state_text.
 */
public enum AmericanState {
    /**
     * The order is not alphabetical: hawaii and delaware sit elsewhere. Tests derive map cells
     * from ordinal(), so reordering moves every state's cell.
     */
    alabama, alaska, arizona, arkansas, california, colorado,
    connecticut, florida, georgia, idaho, illinois, indiana,
    iowa, kansas, kentucky, louisiana, maine, maryland,
    massachusetts, michigan, minnesota, mississippi, missouri, montana,
    nebraska, nevada, new_hampshire, new_jersey, new_mexico, new_york,
    north_carolina, north_dakota, ohio, oklahoma, hawaii, oregon,
    pennsylvania, south_carolina, south_dakota, tennessee, delaware, texas,
    utah, vermont, virginia, rhode_island, washington, west_virginia,
    wisconsin, wyoming;

    public String resourceName()
    {
        return name();
    }
}
