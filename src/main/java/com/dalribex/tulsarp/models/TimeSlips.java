/*
 * Holds the values of one time slip as public, mutable String fields, most in left and right pairs
 * for the two cars. Every field starts as an empty String, so a reader gets "" rather than null
 * for any value that was never filled. Numbers stay as text; no parsing, units or checks are
 * applied here.
 */
package com.dalribex.tulsarp.models;

public class TimeSlips {

    public String raceDate = "";
    public String leftCar = "";
    public String rightCar = "";

    public String leftDial = "";
    public String rightDial = "";

    public String leftReaction = "";
    public String rightReaction = "";

    public String leftSixty = "";
    public String rightSixty = "";

    public String leftThreeThirty = "";
    public String rightThreeThirty = "";

    public String leftFiveNinetyFour = "";
    public String rightFiveNinetyFour = "";

    public String leftSixSixty = "";
    public String rightSixSixty = "";

    public String leftSixSixtyMPH = "";
    public String rightSixSixtyMPH = "";

    public String leftThousand = "";
    public String rightThousand = "";

    public String leftTwelveFiftyFour = "";
    public String rightTwelveFiftyFour = "";

    public String leftQuarterET = "";
    public String rightQuarterET = "";

    public String leftQuarterMPH = "";
    public String rightQuarterMPH = "";

    public String leftClass = "";
    public String rightClass = "";

    public String leftRound = "";
    public String rightRound = "";

    public String leftRun = "";
    public String rightRun = "";

    /**
     * A single value for the whole slip rather than one per side.
     */
    public String eliminationName = "";

    public String leftIdxRec = "";
    public String rightIdxrec = "";

    public String leftOvnUn = "";
    public String rightOvnUn = "";

    public String leftMOV = "";
    public String rightMOV = "";

    public String leftFirst = "";
    public String rightFirst = "";

    /**
     * One shared field, not a left and right pair, unlike most values above.
     */
    public String winner = "";

    public String leftCarRedLt = "";

    public String rightCarRedLt = "";

    /**
     * The weather fields from here to densityAltitude hold one value each for the whole slip,
     * stored as text.
     */
    public String temperature = "";

    public String relativeHumidity = "";

    public String pressure_in = "";

    public String dewPoint = "";

    public String densityAltitude = "";

    public String as0 = "";
    public String as1 = "";
    public String as2 = "";
}
