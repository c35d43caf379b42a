/*
 * Picks, for a pressed pad numbered 0 to 23, a sequence of other pads to animate, chosen at random
 * among the animation types allowed for that pad. The tables treat pads 0–11 and 12–23 as two
 * separate blocks of four rows by three columns, where a pad's index within its block is row × 3 +
 * column, and the sequences keep to the block of the starting pad. getAnimationSequenceForPadIndex
 * gets the allowed type ids from animationTypesForPadWithIndex and draws one with getRandomFactor.
 * It then passes that id and the pad to padsIndexesToAnimateWithAnimationType, which builds the
 * steps as a new int[][]. Apart from constants, the class holds no state between calls.
 */
package com.lanbedex.electrodrumpad.lightShow;

/**
 * Animations for Light Show.
 * 
 */

public class LightShowAnimations {

    /**
     * Ids of the animation types. They serve only as array entries and switch labels, so they must
     * stay distinct compile-time constants; their values mean nothing beyond selecting a case in
     * padsIndexesToAnimateWithAnimationType.
     */
    private static final int LDPPadsAnimationTypeColumn = 0;
    private static final int LDPPadsAnimationTypeSnake = 1;
    private static final int LDPPadsAnimationTypeNearbyFour = 2;
    private static final int LDPPadsAnimationTypeTwoCorners = 3;
    private static final int LDPPadsAnimationTypeHorizontalSolidLine = 4;
    private static final int LDPPadsAnimationTypeVerticalSolidLine = 5;
    private static final int LDPPadsAnimationTypeTwoDiagonalLines = 6;
    private static final int LDPPadsAnimationTypeNormalEvolution = 7;
    private static final int LDPPadsAnimationTypeInverseEvolution = 8;
    private static final int LDPPadsAnimationTypeFromFiveToFour = 9;
    private static final int LDPPadsAnimationTypeFromFourToFive = 10;
    private static final int LDPPadsAnimationTypeArrow = 11;
    private static final int LDPPadsAnimationTypeParallelLines = 12;
    private static final int LDPPadsAnimationTypeFillingWithLines = 13;
    private static final int LDPPadsAnimationTypeCircleAndLines = 14;

    /**
     * Returns a new array of the type ids a pad may start, which getAnimationSequenceForPadIndex
     * indexes uniformly at random. Pads at the same position in the two blocks get the same list;
     * pad 4 and pad 16 both offer seven types. A type listed here for a pad needs a matching entry
     * in padsIndexesToAnimateWithAnimationType, otherwise drawing that type yields a null
     * sequence.
     */
    private static int[] animationTypesForPadWithIndex(int padIndex) {

        // The cases group by where the pad sits in its block: corners, middles of the top and
        // bottom rows, left and right edges of the inner rows, and centres.
        switch (padIndex) {
            // Corner pads (0, 2, 9, 11 and 12, 14, 21, 23) get twelve types: all but Arrow,
            // FillingWithLines and CircleAndLines.
            case 0:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeTwoCorners,
                        LDPPadsAnimationTypeHorizontalSolidLine, LDPPadsAnimationTypeVerticalSolidLine,
                        LDPPadsAnimationTypeTwoDiagonalLines, LDPPadsAnimationTypeNormalEvolution,
                        LDPPadsAnimationTypeInverseEvolution, LDPPadsAnimationTypeFromFiveToFour,
                        LDPPadsAnimationTypeFromFourToFive, LDPPadsAnimationTypeParallelLines};

            // Middles of the top and bottom rows (1, 10, 13, 22) get eleven types, with Arrow and
            // FillingWithLines but without TwoCorners, VerticalSolidLine, TwoDiagonalLines and
            // CircleAndLines.
            case 1:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeHorizontalSolidLine,
                        LDPPadsAnimationTypeNormalEvolution, LDPPadsAnimationTypeInverseEvolution,
                        LDPPadsAnimationTypeFromFiveToFour, LDPPadsAnimationTypeFromFourToFive,
                        LDPPadsAnimationTypeArrow, LDPPadsAnimationTypeParallelLines,
                        LDPPadsAnimationTypeFillingWithLines};

            case 2:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeTwoCorners,
                        LDPPadsAnimationTypeHorizontalSolidLine, LDPPadsAnimationTypeVerticalSolidLine,
                        LDPPadsAnimationTypeTwoDiagonalLines, LDPPadsAnimationTypeNormalEvolution,
                        LDPPadsAnimationTypeInverseEvolution, LDPPadsAnimationTypeFromFiveToFour,
                        LDPPadsAnimationTypeFromFourToFive, LDPPadsAnimationTypeParallelLines};

            // Left and right edge pads of the inner rows (3, 5, 6, 8 and 15, 17, 18, 20) get nine
            // types, including VerticalSolidLine, Arrow and CircleAndLines.
            case 3:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeVerticalSolidLine,
                        LDPPadsAnimationTypeNormalEvolution, LDPPadsAnimationTypeInverseEvolution,
                        LDPPadsAnimationTypeArrow, LDPPadsAnimationTypeParallelLines, LDPPadsAnimationTypeCircleAndLines};

            // Centre pads (4, 7, 16, 19) get seven types: Column, Snake, NearbyFour, both
            // evolutions, ParallelLines and CircleAndLines.
            case 4:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeNormalEvolution,
                        LDPPadsAnimationTypeInverseEvolution, LDPPadsAnimationTypeParallelLines,
                        LDPPadsAnimationTypeCircleAndLines};

            case 5:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeVerticalSolidLine,
                        LDPPadsAnimationTypeNormalEvolution, LDPPadsAnimationTypeInverseEvolution,
                        LDPPadsAnimationTypeArrow, LDPPadsAnimationTypeParallelLines, LDPPadsAnimationTypeCircleAndLines};

            case 6:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeVerticalSolidLine,
                        LDPPadsAnimationTypeNormalEvolution, LDPPadsAnimationTypeInverseEvolution,
                        LDPPadsAnimationTypeArrow, LDPPadsAnimationTypeParallelLines, LDPPadsAnimationTypeCircleAndLines};

            case 7:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeNormalEvolution,
                        LDPPadsAnimationTypeInverseEvolution, LDPPadsAnimationTypeParallelLines,
                        LDPPadsAnimationTypeCircleAndLines};

            case 8:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeVerticalSolidLine,
                        LDPPadsAnimationTypeNormalEvolution, LDPPadsAnimationTypeInverseEvolution,
                        LDPPadsAnimationTypeArrow, LDPPadsAnimationTypeParallelLines, LDPPadsAnimationTypeCircleAndLines};

            case 9:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeTwoCorners,
                        LDPPadsAnimationTypeHorizontalSolidLine, LDPPadsAnimationTypeVerticalSolidLine,
                        LDPPadsAnimationTypeTwoDiagonalLines, LDPPadsAnimationTypeNormalEvolution,
                        LDPPadsAnimationTypeInverseEvolution, LDPPadsAnimationTypeFromFiveToFour,
                        LDPPadsAnimationTypeFromFourToFive, LDPPadsAnimationTypeParallelLines};

            case 10:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeHorizontalSolidLine,
                        LDPPadsAnimationTypeNormalEvolution, LDPPadsAnimationTypeInverseEvolution,
                        LDPPadsAnimationTypeFromFiveToFour, LDPPadsAnimationTypeFromFourToFive,
                        LDPPadsAnimationTypeArrow, LDPPadsAnimationTypeParallelLines,
                        LDPPadsAnimationTypeFillingWithLines};

            case 11:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeTwoCorners,
                        LDPPadsAnimationTypeHorizontalSolidLine, LDPPadsAnimationTypeVerticalSolidLine,
                        LDPPadsAnimationTypeTwoDiagonalLines, LDPPadsAnimationTypeNormalEvolution,
                        LDPPadsAnimationTypeInverseEvolution, LDPPadsAnimationTypeFromFiveToFour,
                        LDPPadsAnimationTypeFromFourToFive, LDPPadsAnimationTypeParallelLines};

            case 12:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeTwoCorners,
                        LDPPadsAnimationTypeHorizontalSolidLine, LDPPadsAnimationTypeVerticalSolidLine,
                        LDPPadsAnimationTypeTwoDiagonalLines, LDPPadsAnimationTypeNormalEvolution,
                        LDPPadsAnimationTypeInverseEvolution, LDPPadsAnimationTypeFromFiveToFour,
                        LDPPadsAnimationTypeFromFourToFive, LDPPadsAnimationTypeParallelLines};

            case 13:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeHorizontalSolidLine,
                        LDPPadsAnimationTypeNormalEvolution, LDPPadsAnimationTypeInverseEvolution,
                        LDPPadsAnimationTypeFromFiveToFour, LDPPadsAnimationTypeFromFourToFive,
                        LDPPadsAnimationTypeArrow, LDPPadsAnimationTypeParallelLines,
                        LDPPadsAnimationTypeFillingWithLines};

            case 14:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeTwoCorners,
                        LDPPadsAnimationTypeHorizontalSolidLine, LDPPadsAnimationTypeVerticalSolidLine,
                        LDPPadsAnimationTypeTwoDiagonalLines, LDPPadsAnimationTypeNormalEvolution,
                        LDPPadsAnimationTypeInverseEvolution, LDPPadsAnimationTypeFromFiveToFour,
                        LDPPadsAnimationTypeFromFourToFive, LDPPadsAnimationTypeParallelLines};

            case 15:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeVerticalSolidLine,
                        LDPPadsAnimationTypeNormalEvolution, LDPPadsAnimationTypeInverseEvolution,
                        LDPPadsAnimationTypeArrow, LDPPadsAnimationTypeParallelLines, LDPPadsAnimationTypeCircleAndLines};

            case 16:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeNormalEvolution,
                        LDPPadsAnimationTypeInverseEvolution, LDPPadsAnimationTypeParallelLines,
                        LDPPadsAnimationTypeCircleAndLines};

            case 17:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeVerticalSolidLine,
                        LDPPadsAnimationTypeNormalEvolution, LDPPadsAnimationTypeInverseEvolution,
                        LDPPadsAnimationTypeArrow, LDPPadsAnimationTypeParallelLines, LDPPadsAnimationTypeCircleAndLines};

            case 18:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeVerticalSolidLine,
                        LDPPadsAnimationTypeNormalEvolution, LDPPadsAnimationTypeInverseEvolution,
                        LDPPadsAnimationTypeArrow, LDPPadsAnimationTypeParallelLines, LDPPadsAnimationTypeCircleAndLines};

            case 19:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeNormalEvolution,
                        LDPPadsAnimationTypeInverseEvolution, LDPPadsAnimationTypeParallelLines,
                        LDPPadsAnimationTypeCircleAndLines};

            case 20:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeVerticalSolidLine,
                        LDPPadsAnimationTypeNormalEvolution, LDPPadsAnimationTypeInverseEvolution,
                        LDPPadsAnimationTypeArrow, LDPPadsAnimationTypeParallelLines, LDPPadsAnimationTypeCircleAndLines};

            case 21:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeTwoCorners,
                        LDPPadsAnimationTypeHorizontalSolidLine, LDPPadsAnimationTypeVerticalSolidLine,
                        LDPPadsAnimationTypeTwoDiagonalLines, LDPPadsAnimationTypeNormalEvolution,
                        LDPPadsAnimationTypeInverseEvolution, LDPPadsAnimationTypeFromFiveToFour,
                        LDPPadsAnimationTypeFromFourToFive, LDPPadsAnimationTypeParallelLines};

            case 22:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeHorizontalSolidLine,
                        LDPPadsAnimationTypeNormalEvolution, LDPPadsAnimationTypeInverseEvolution,
                        LDPPadsAnimationTypeFromFiveToFour, LDPPadsAnimationTypeFromFourToFive,
                        LDPPadsAnimationTypeArrow, LDPPadsAnimationTypeParallelLines,
                        LDPPadsAnimationTypeFillingWithLines};

            case 23:
                return new int[]{LDPPadsAnimationTypeColumn, LDPPadsAnimationTypeSnake,
                        LDPPadsAnimationTypeNearbyFour, LDPPadsAnimationTypeTwoCorners,
                        LDPPadsAnimationTypeHorizontalSolidLine, LDPPadsAnimationTypeVerticalSolidLine,
                        LDPPadsAnimationTypeTwoDiagonalLines, LDPPadsAnimationTypeNormalEvolution,
                        LDPPadsAnimationTypeInverseEvolution, LDPPadsAnimationTypeFromFiveToFour,
                        LDPPadsAnimationTypeFromFourToFive, LDPPadsAnimationTypeParallelLines};

            // A negative index or one above 23 has no list, and the caller then returns null.
            default:
                return null;
        }

    }

    /**
     * Maps a type id and a starting pad to the sequence to play. The outer array holds the steps
     * in order, and each inner array lists the pads of one step, so {{1, 3}, {4}} is two steps.
     * Returns null when the id matches no case or the type has no sequence for that pad. Only
     * Snake results depend on chance; every other result is fixed by the two arguments.
     */
    private static int[][] padsIndexesToAnimateWithAnimationType(int animationType, int padIndex) {
        // Every case except Snake ends in break, which jumps to the final null return. A pad
        // missing from a type's table therefore yields null rather than another type's sequence.
        switch (animationType) {
            // Column: the pads of the same column, one per step, moving away from the pad toward
            // the farther edge of its block. The top two rows run downward, so pad 1 gives {4},
            // {7}, {10} and pad 3 gives {6}, {9}.
            case LDPPadsAnimationTypeColumn:
                switch (padIndex) {
                    case 0:
                        return new int[][]{new int[]{3}, new int[]{6}, new int[]{9}};
                    case 1:
                        return new int[][]{new int[]{4}, new int[]{7}, new int[]{10}};
                    case 2:
                        return new int[][]{new int[]{5}, new int[]{8}, new int[]{11}};
                    case 3:
                        return new int[][]{new int[]{6}, new int[]{9}};
                    case 4:
                        return new int[][]{new int[]{7}, new int[]{10}};
                    case 5:
                        return new int[][]{new int[]{8}, new int[]{11}};
                    // Rows 2 and 3 run upward, toward row 0: pad 7 gives {4}, {1} and pad 9 gives
                    // {6}, {3}, {0}.
                    case 6:
                        return new int[][]{new int[]{3}, new int[]{0}};
                    case 7:
                        return new int[][]{new int[]{4}, new int[]{1}};
                    case 8:
                        return new int[][]{new int[]{5}, new int[]{2}};
                    case 9:
                        return new int[][]{new int[]{6}, new int[]{3}, new int[]{0}};
                    case 10:
                        return new int[][]{new int[]{7}, new int[]{4}, new int[]{1}};
                    case 11:
                        return new int[][]{new int[]{8}, new int[]{5}, new int[]{2}};
                    // The second block repeats the first with every index raised by 12, so pad 12
                    // gives 15, 18, 21 just as pad 0 gives 3, 6, 9.
                    case 12:
                        return new int[][]{new int[]{15}, new int[]{18}, new int[]{21}};
                    case 13:
                        return new int[][]{new int[]{16}, new int[]{19}, new int[]{22}};
                    case 14:
                        return new int[][]{new int[]{17}, new int[]{20}, new int[]{23}};
                    case 15:
                        return new int[][]{new int[]{18}, new int[]{21}};
                    case 16:
                        return new int[][]{new int[]{19}, new int[]{22}};
                    case 17:
                        return new int[][]{new int[]{20}, new int[]{23}};
                    case 18:
                        return new int[][]{new int[]{15}, new int[]{12}};
                    case 19:
                        return new int[][]{new int[]{16}, new int[]{13}};
                    case 20:
                        return new int[][]{new int[]{17}, new int[]{14}};
                    case 21:
                        return new int[][]{new int[]{18}, new int[]{15}, new int[]{12}};
                    case 22:
                        return new int[][]{new int[]{19}, new int[]{16}, new int[]{13}};
                    case 23:
                        return new int[][]{new int[]{20}, new int[]{17}, new int[]{14}};
                }
                break;
            // Snake: a long walk of one pad per step. Pads 0 and 23 always get their walk, pads 1,
            // 4 and 7 get theirs on about half of the calls, and the remaining pads leave the
            // inner switch and end with the NearbyFour step.
            case LDPPadsAnimationTypeSnake:
                switch (padIndex) {
                    case 0:
                        // Ten steps: down column 0 to 9, along the bottom row to 11, up column 2
                        // to 5, then 4 and down the middle column to 10.
                        return new int[][]{new int[]{3}, new int[]{6}, new int[]{9}, new int[]{10}, new int[]{11}, new int[]{8}, new int[]{5}, new int[]{4}, new int[]{7}, new int[]{10}};
                    case 1: {
                        // (int)(Math.random() * 2) is 0 or 1 with about even odds; 0 returns the
                        // walk and 1 breaks out.
                        int randomSide = (int) (Math.random() * 2);
                        if (randomSide > 0) {
                            // This break leaves only the inner switch. The Snake case has no break
                            // of its own, so control runs into the NearbyFour switch and pad 1
                            // gets {{0, 4, 2}}.
                            break;
                        } else {
                            return new int[][]{new int[]{4}, new int[]{7}, new int[]{10}, new int[]{11}, new int[]{8}, new int[]{5}, new int[]{4}, new int[]{3}, new int[]{6}, new int[]{9}};
                        }
                    }
                    // These pads have no walk; after the break the NearbyFour table answers for
                    // them, so pad 2 gets {{1, 5}}.
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                        break;
                    // Pad 4 follows the same rule as pad 1: 0 returns an eleven-step walk that
                    // starts and ends on pad 1, and 1 falls through to {{1, 3, 5, 7}}.
                    case 4: {
                        int randomSide = (int) (Math.random() * 2);
                        if (randomSide > 0) {
                            break;
                        } else {
                            return new int[][]{new int[]{1}, new int[]{0}, new int[]{3}, new int[]{6}, new int[]{9}, new int[]{10}, new int[]{11}, new int[]{8}, new int[]{5}, new int[]{2}, new int[]{1}};
                        }
                    }
                    // For pad 7 the test is reversed: 1 returns the walk from 10 around the block
                    // and back to 10, and 0 falls through to {{4, 6, 8, 10}}. The odds are the
                    // same either way.
                    case 7: {
                        int randomSide = (int) (Math.random() * 2);
                        if (randomSide > 0) {
                            return new int[][]{new int[]{10}, new int[]{9}, new int[]{6}, new int[]{3}, new int[]{0}, new int[]{1}, new int[]{2}, new int[]{5}, new int[]{8}, new int[]{11}, new int[]{10}};
                        } else {
                            break;
                        }
                    }
                    // Pad 23 is the only second-block pad with a walk. Its twelve steps run up
                    // column 2 to 14, along the top row to 12, down column 0 to 21, then through
                    // 22 and up the middle column to 13.
                    case 23:
                        return new int[][]{new int[]{20}, new int[]{17}, new int[]{14}, new int[]{13}, new int[]{12}, new int[]{15}, new int[]{18}, new int[]{21}, new int[]{22}, new int[]{19}, new int[]{16}, new int[]{13}};
                }
                // Pads without a snake sequence fall through to the nearby-four sequence
            case LDPPadsAnimationTypeNearbyFour:
                // NearbyFour: a single step holding the pads directly above, below, left and right
                // of the pad within its block. That is two pads for a corner, three for an edge
                // and four for a centre pad, so pad 0 gives {{1, 3}} and pad 4 gives {{1, 3, 5,
                // 7}}.
                switch (padIndex) {
                    case 0:
                        return new int[][]{new int[]{1, 3}};
                    case 1:
                        return new int[][]{new int[]{0, 4, 2}};
                    case 2:
                        return new int[][]{new int[]{1, 5}};
                    case 3:
                        return new int[][]{new int[]{0, 4, 6}};
                    case 4:
                        return new int[][]{new int[]{1, 3, 5, 7}};
                    case 5:
                        return new int[][]{new int[]{2, 4, 8}};
                    case 6:
                        return new int[][]{new int[]{3, 7, 9}};
                    case 7:
                        return new int[][]{new int[]{4, 6, 8, 10}};
                    case 8:
                        return new int[][]{new int[]{5, 7, 11}};
                    case 9:
                        return new int[][]{new int[]{6, 10}};
                    case 10:
                        return new int[][]{new int[]{7, 9, 11}};
                    case 11:
                        return new int[][]{new int[]{8, 10}};
                    case 12:
                        return new int[][]{new int[]{13, 15}};
                    case 13:
                        return new int[][]{new int[]{12, 16, 14}};
                    case 14:
                        return new int[][]{new int[]{13, 17}};
                    case 15:
                        return new int[][]{new int[]{12, 16, 18}};
                    case 16:
                        return new int[][]{new int[]{13, 15, 17, 19}};
                    case 17:
                        return new int[][]{new int[]{14, 16, 20}};
                    case 18:
                        return new int[][]{new int[]{15, 19, 21}};
                    case 19:
                        return new int[][]{new int[]{16, 18, 20, 22}};
                    case 20:
                        return new int[][]{new int[]{17, 19, 23}};
                    case 21:
                        return new int[][]{new int[]{18, 22}};
                    case 22:
                        return new int[][]{new int[]{19, 21, 23}};
                    case 23:
                        return new int[][]{new int[]{20, 22}};
                }
                break;
            // TwoCorners covers only the eight corner pads. It gives eight single-pad steps that
            // visit each other pad of the three rows nearest that corner once; pad 0 visits 1, 4,
            // 3, 2, 5, 8, 7, 6, which is rows 0–2 without pad 0. Other pads reach the break and
            // get null.
            case LDPPadsAnimationTypeTwoCorners:
                if (padIndex == 0)
                    return new int[][]{new int[]{1}, new int[]{4}, new int[]{3}, new int[]{2}, new int[]{5}, new int[]{8}, new int[]{7}, new int[]{6}};
                else if (padIndex == 2)
                    return new int[][]{new int[]{1}, new int[]{4}, new int[]{5}, new int[]{0}, new int[]{3}, new int[]{6}, new int[]{7}, new int[]{8}};
                else if (padIndex == 9)
                    return new int[][]{new int[]{6}, new int[]{7}, new int[]{10}, new int[]{3}, new int[]{4}, new int[]{5}, new int[]{8}, new int[]{11}};
                else if (padIndex == 14)
                    return new int[][]{new int[]{13}, new int[]{16}, new int[]{17}, new int[]{12}, new int[]{15}, new int[]{18}, new int[]{19}, new int[]{20}};
                else if (padIndex == 21)
                    return new int[][]{new int[]{18}, new int[]{19}, new int[]{22}, new int[]{15}, new int[]{16}, new int[]{17}, new int[]{20}, new int[]{23}};
                else if (padIndex == 23)
                    return new int[][]{new int[]{20}, new int[]{19}, new int[]{22}, new int[]{17}, new int[]{16}, new int[]{15}, new int[]{18}, new int[]{21}};
                else if (padIndex == 11)
                    return new int[][]{new int[]{8}, new int[]{7}, new int[]{10}, new int[]{5}, new int[]{4}, new int[]{3}, new int[]{6}, new int[]{9}};
                else if (padIndex == 12)
                    return new int[][]{new int[]{13}, new int[]{16}, new int[]{15}, new int[]{14}, new int[]{17}, new int[]{20}, new int[]{19}, new int[]{18}};
                break;
            // Horizontal solid lines: one whole row per step across all four rows. Pads of the top
            // row start at the top, so pads 0, 1 and 2 all give {0, 1, 2}, {3, 4, 5}, {6, 7, 8},
            // {9, 10, 11}. Inner-row pads have no entry.
            case LDPPadsAnimationTypeHorizontalSolidLine:
                if (padIndex == 0 || padIndex == 1 || padIndex == 2)
                    return new int[][]{new int[]{0, 1, 2}, new int[]{3, 4, 5}, new int[]{6, 7, 8}, new int[]{9, 10, 11}};

                // Bottom-row pads run the same rows in reverse, from their own row up to the top
                // one.
                switch (padIndex) {
                    case 9:
                    case 10:
                    case 11:
                        return new int[][]{new int[]{9, 10, 11}, new int[]{6, 7, 8}, new int[]{3, 4, 5}, new int[]{0, 1, 2}};
                    case 12:
                    case 13:
                    case 14:
                        return new int[][]{new int[]{12, 13, 14}, new int[]{15, 16, 17}, new int[]{18, 19, 20}, new int[]{21, 22, 23}};
                    case 21:
                    case 22:
                    case 23:
                        return new int[][]{new int[]{21, 22, 23}, new int[]{18, 19, 20}, new int[]{15, 16, 17}, new int[]{12, 13, 14}};
                }
                break;
            // Vertical solid lines: one whole column per step, three steps. Left-column pads start
            // at the left column and sweep right, and right-column pads start at the right column
            // and sweep left. Middle-column pads have no entry.
            case LDPPadsAnimationTypeVerticalSolidLine:
                switch (padIndex) {
                    case 0:
                        return new int[][]{new int[]{0, 3, 6, 9}, new int[]{1, 4, 7, 10}, new int[]{2, 5, 8, 11}};
                    case 3:
                    case 6:
                    case 9:
                        return new int[][]{new int[]{0, 3, 6, 9}, new int[]{1, 4, 7, 10}, new int[]{2, 5, 8, 11}};
                    case 2:
                        return new int[][]{new int[]{2, 5, 8, 11}, new int[]{1, 4, 7, 10}, new int[]{0, 3, 6, 9}};
                    case 5:
                    case 8:
                    case 11:
                        return new int[][]{new int[]{2, 5, 8, 11}, new int[]{1, 4, 7, 10}, new int[]{0, 3, 6, 9}};
                    // The second block uses the same two sweeps with every index raised by 12.
                    case 12:
                    case 15:
                    case 18:
                    case 21:
                        return new int[][]{new int[]{12, 15, 18, 21}, new int[]{13, 16, 19, 22}, new int[]{14, 17, 20, 23}};
                    case 14:
                    case 17:
                    case 20:
                    case 23:
                        return new int[][]{new int[]{14, 17, 20, 23}, new int[]{13, 16, 19, 22}, new int[]{12, 15, 18, 21}};
                }
                break;
            // TwoDiagonalLines covers only the eight corner pads, with twelve steps each: five
            // diagonal bands moving away from the pad, an empty inner array, then six bands
            // crossing the other way. For pad 0 the first bands hold the pads whose row + column
            // is 1 to 5 ({1, 3} to {11}). After the empty step come the pads whose column − row
            // runs from −3 up to 2 ({9} to {2}).
            case LDPPadsAnimationTypeTwoDiagonalLines:
                if (padIndex == 0)
                    return new int[][]{new int[]{1, 3}, new int[]{2, 4, 6}, new int[]{5, 7, 9}, new int[]{8, 10}, new int[]{11}, new int[]{}, new int[]{9}, new int[]{6, 10}, new int[]{3, 7, 11}, new int[]{0, 4, 8}, new int[]{1, 5}, new int[]{2}};
                else if (padIndex == 2)
                    return new int[][]{new int[]{1, 5}, new int[]{0, 4, 8}, new int[]{3, 7, 11}, new int[]{6, 10}, new int[]{9}, new int[]{}, new int[]{11}, new int[]{8, 10}, new int[]{5, 7, 9}, new int[]{2, 4, 6}, new int[]{1, 3}, new int[]{0}};
                else if (padIndex == 9)
                    return new int[][]{new int[]{6, 10}, new int[]{3, 7, 11}, new int[]{0, 4, 8}, new int[]{1, 5}, new int[]{2}, new int[]{}, new int[]{0}, new int[]{1, 3}, new int[]{2, 4, 6}, new int[]{5, 7, 9}, new int[]{8, 10}, new int[]{11}};
                else if (padIndex == 14)
                    return new int[][]{new int[]{13, 17}, new int[]{12, 16, 20}, new int[]{15, 19, 23}, new int[]{18, 22}, new int[]{21}, new int[]{}, new int[]{23}, new int[]{20, 22}, new int[]{17, 19, 21}, new int[]{14, 16, 18}, new int[]{13, 15}, new int[]{12}};
                else if (padIndex == 21)
                    return new int[][]{new int[]{18, 22}, new int[]{15, 19, 23}, new int[]{12, 16, 20}, new int[]{13, 17}, new int[]{14}, new int[]{}, new int[]{12}, new int[]{13, 15}, new int[]{14, 16, 18}, new int[]{17, 19, 21}, new int[]{20, 22}, new int[]{23}};
                else if (padIndex == 23)
                    return new int[][]{new int[]{20, 22}, new int[]{17, 19, 21}, new int[]{14, 16, 18}, new int[]{13, 15}, new int[]{12}, new int[]{}, new int[]{14}, new int[]{13, 17}, new int[]{12, 16, 20}, new int[]{15, 19, 23}, new int[]{18, 22}, new int[]{21}};
                else if (padIndex == 11)
                    return new int[][]{new int[]{8, 10}, new int[]{5, 7, 9}, new int[]{2, 4, 6}, new int[]{1, 3}, new int[]{0}, new int[]{}, new int[]{2}, new int[]{1, 5}, new int[]{0, 4, 8}, new int[]{3, 7, 11}, new int[]{6, 10}, new int[]{9}};
                else if (padIndex == 12)
                    return new int[][]{new int[]{13, 15}, new int[]{14, 16, 18}, new int[]{17, 19, 21}, new int[]{20, 22}, new int[]{23}, new int[]{}, new int[]{21}, new int[]{18, 22}, new int[]{15, 19, 23}, new int[]{12, 16, 20}, new int[]{13, 17}, new int[]{14}};
                break;
            // NormalEvolution: two steps, first the pads sharing a side with the pad, then those
            // touching it only at a corner. Pad 1 gives {0, 4, 2} then {3, 5}. Its first step
            // always equals the NearbyFour step for the same pad.
            case LDPPadsAnimationTypeNormalEvolution:
                switch (padIndex) {
                    case 0:
                        return new int[][]{new int[]{1, 3}, new int[]{4}};
                    case 1:
                        return new int[][]{new int[]{0, 4, 2}, new int[]{3, 5}};
                    case 2:
                        return new int[][]{new int[]{1, 5}, new int[]{4}};
                    case 3:
                        return new int[][]{new int[]{0, 4, 6}, new int[]{1, 7}};
                    // The centre pad has the full ring: four side neighbours, then the four corner
                    // neighbours 0, 2, 6 and 8.
                    case 4:
                        return new int[][]{new int[]{1, 3, 5, 7}, new int[]{0, 2, 6, 8}};
                    case 5:
                        return new int[][]{new int[]{2, 4, 8}, new int[]{1, 7}};
                    case 6:
                        return new int[][]{new int[]{3, 7, 9}, new int[]{4, 10}};
                    case 7:
                        return new int[][]{new int[]{4, 6, 8, 10}, new int[]{3, 5, 9, 11}};
                    case 8:
                        return new int[][]{new int[]{5, 7, 11}, new int[]{4, 10}};
                    case 9:
                        return new int[][]{new int[]{6, 10}, new int[]{7}};
                    case 10:
                        return new int[][]{new int[]{7, 9, 11}, new int[]{6, 8}};
                    case 11:
                        return new int[][]{new int[]{8, 10}, new int[]{7}};
                    case 12:
                        return new int[][]{new int[]{13, 15}, new int[]{16}};
                    case 13:
                        return new int[][]{new int[]{12, 16, 14}, new int[]{15, 17}};
                    case 14:
                        return new int[][]{new int[]{13, 17}, new int[]{16}};
                    case 15:
                        return new int[][]{new int[]{12, 16, 18}, new int[]{13, 19}};
                    case 16:
                        return new int[][]{new int[]{13, 15, 17, 19}, new int[]{12, 14, 18, 20}};
                    case 17:
                        return new int[][]{new int[]{14, 16, 20}, new int[]{13, 19}};
                    case 18:
                        return new int[][]{new int[]{15, 19, 21}, new int[]{16, 22}};
                    case 19:
                        return new int[][]{new int[]{16, 18, 20, 22}, new int[]{15, 17, 21, 23}};
                    case 20:
                        return new int[][]{new int[]{17, 19, 23}, new int[]{16, 22}};
                    case 21:
                        return new int[][]{new int[]{18, 22}, new int[]{19}};
                    case 22:
                        return new int[][]{new int[]{19, 21, 23}, new int[]{18, 20}};
                    case 23:
                        return new int[][]{new int[]{20, 22}, new int[]{19}};
                }
                break;
            // InverseEvolution has the same two groups as NormalEvolution for each pad, in reverse
            // order with the corner neighbours first, so pad 0 gives {4} then {1, 3}.
            case LDPPadsAnimationTypeInverseEvolution:
                switch (padIndex) {
                    case 0:
                        return new int[][]{new int[]{4}, new int[]{1, 3}};
                    case 1:
                        return new int[][]{new int[]{3, 5}, new int[]{0, 4, 2}};
                    case 2:
                        return new int[][]{new int[]{4}, new int[]{1, 5}};
                    case 3:
                        return new int[][]{new int[]{1, 7}, new int[]{0, 4, 6}};
                    case 4:
                        return new int[][]{new int[]{0, 2, 6, 8}, new int[]{1, 3, 5, 7}};
                    case 5:
                        return new int[][]{new int[]{1, 7}, new int[]{2, 4, 8}};
                    case 6:
                        return new int[][]{new int[]{4, 10}, new int[]{3, 7, 9}};
                    case 7:
                        return new int[][]{new int[]{3, 5, 9, 11}, new int[]{4, 6, 8, 10}};
                    case 8:
                        return new int[][]{new int[]{4, 10}, new int[]{5, 7, 11}};
                    case 9:
                        return new int[][]{new int[]{7}, new int[]{6, 10}};
                    case 10:
                        return new int[][]{new int[]{6, 8}, new int[]{7, 9, 11}};
                    case 11:
                        return new int[][]{new int[]{7}, new int[]{8, 10}};
                    case 12:
                        return new int[][]{new int[]{16}, new int[]{13, 15}};
                    case 13:
                        return new int[][]{new int[]{15, 17}, new int[]{12, 16, 14}};
                    case 14:
                        return new int[][]{new int[]{16}, new int[]{13, 17}};
                    case 15:
                        return new int[][]{new int[]{13, 19}, new int[]{12, 16, 18}};
                    case 16:
                        return new int[][]{new int[]{12, 14, 18, 20}, new int[]{13, 15, 17, 19}};
                    case 17:
                        return new int[][]{new int[]{13, 19}, new int[]{14, 16, 20}};
                    case 18:
                        return new int[][]{new int[]{16, 22}, new int[]{15, 19, 21}};
                    case 19:
                        return new int[][]{new int[]{15, 17, 21, 23}, new int[]{16, 18, 20, 22}};
                    case 20:
                        return new int[][]{new int[]{16, 22}, new int[]{17, 19, 23}};
                    case 21:
                        return new int[][]{new int[]{19}, new int[]{18, 22}};
                    case 22:
                        return new int[][]{new int[]{18, 20}, new int[]{19, 21, 23}};
                    case 23:
                        return new int[][]{new int[]{19}, new int[]{20, 22}};
                }
                break;
            // FromFiveToFour covers pads in the top and bottom rows only. Its two steps split the
            // pads of the other rows like a checkerboard. For pad 1, the first step is rows 1–3
            // where row + column is odd ({3, 5, 7, 9, 11}), and the second is where it is even
            // ({4, 6, 8, 10}). Corner pads use only the two columns nearest them, three pads per
            // step, as pad 0 does with {4, 6, 10} then {3, 7, 9}.
            case LDPPadsAnimationTypeFromFiveToFour:
                if (padIndex == 0)
                    return new int[][]{new int[]{4, 6, 10}, new int[]{3, 7, 9}};
                else if (padIndex == 1)
                    return new int[][]{new int[]{3, 5, 7, 9, 11}, new int[]{4, 6, 8, 10}};
                else if (padIndex == 2)
                    return new int[][]{new int[]{4, 8, 10}, new int[]{5, 7, 11}};
                else if (padIndex == 9)
                    return new int[][]{new int[]{1, 3, 7}, new int[]{0, 4, 6}};
                else if (padIndex == 10)
                    return new int[][]{new int[]{0, 2, 4, 6, 8}, new int[]{1, 3, 5, 7}};
                else if (padIndex == 11)
                    return new int[][]{new int[]{1, 5, 7}, new int[]{2, 4, 8}};
                else if (padIndex == 12)
                    return new int[][]{new int[]{16, 18, 22}, new int[]{15, 19, 21}};
                else if (padIndex == 13)
                    return new int[][]{new int[]{15, 17, 19, 21, 23}, new int[]{16, 18, 20, 22}};
                else if (padIndex == 14)
                    return new int[][]{new int[]{16, 20, 22}, new int[]{17, 19, 23}};
                else if (padIndex == 21)
                    return new int[][]{new int[]{13, 15, 19}, new int[]{12, 16, 18}};
                else if (padIndex == 22)
                    return new int[][]{new int[]{12, 14, 16, 18, 20}, new int[]{13, 15, 17, 19}};
                else if (padIndex == 23)
                    return new int[][]{new int[]{13, 17, 19}, new int[]{14, 16, 20}};
                break;
            // FromFourToFive has the same two groups as FromFiveToFour for each pad with the steps
            // swapped, so pad 1 gives {4, 6, 8, 10} then {3, 5, 7, 9, 11}.
            case LDPPadsAnimationTypeFromFourToFive:
                if (padIndex == 0)
                    return new int[][]{new int[]{3, 7, 9}, new int[]{4, 6, 10}};
                else if (padIndex == 1)
                    return new int[][]{new int[]{4, 6, 8, 10}, new int[]{3, 5, 7, 9, 11}};
                else if (padIndex == 2)
                    return new int[][]{new int[]{5, 7, 11}, new int[]{4, 8, 10}};
                else if (padIndex == 9)
                    return new int[][]{new int[]{0, 4, 6}, new int[]{1, 3, 7}};
                else if (padIndex == 10)
                    return new int[][]{new int[]{1, 3, 5, 7}, new int[]{0, 2, 4, 6, 8}};
                else if (padIndex == 11)
                    return new int[][]{new int[]{2, 4, 8}, new int[]{1, 5, 7}};
                else if (padIndex == 12)
                    return new int[][]{new int[]{15, 19, 21}, new int[]{16, 18, 22}};
                else if (padIndex == 13)
                    return new int[][]{new int[]{16, 18, 20, 22}, new int[]{15, 17, 19, 21, 23}};
                else if (padIndex == 14)
                    return new int[][]{new int[]{17, 19, 23}, new int[]{16, 20, 22}};
                else if (padIndex == 21)
                    return new int[][]{new int[]{12, 16, 18}, new int[]{13, 15, 19}};
                else if (padIndex == 22)
                    return new int[][]{new int[]{13, 15, 17, 19}, new int[]{12, 14, 16, 18, 20}};
                else if (padIndex == 23)
                    return new int[][]{new int[]{14, 16, 20}, new int[]{13, 17, 19}};
                break;
            // Arrow covers the middle pads of the top and bottom rows and the edge pads of the
            // inner rows. For pad 1, each step pairs the two outer pads of one row with the centre
            // pad of the next row down: {0, 2, 4}, {3, 5, 7}, {6, 8, 10}, {9, 11}. Edge pads sweep
            // sideways column by column instead, as pad 3 does with {0, 4, 6}, {1, 5, 7}, {2, 8}.
            case LDPPadsAnimationTypeArrow:
                if (padIndex == 1)
                    return new int[][]{new int[]{0, 2, 4}, new int[]{3, 5, 7}, new int[]{6, 8, 10}, new int[]{9, 11}};
                else if (padIndex == 3)
                    return new int[][]{new int[]{0, 4, 6}, new int[]{1, 5, 7}, new int[]{2, 8}};
                else if (padIndex == 5)
                    return new int[][]{new int[]{2, 4, 8}, new int[]{1, 3, 7}, new int[]{0, 6}};
                else if (padIndex == 6)
                    return new int[][]{new int[]{3, 7, 9}, new int[]{4, 8, 10}, new int[]{5, 11}};
                else if (padIndex == 8)
                    return new int[][]{new int[]{5, 7, 11}, new int[]{4, 6, 10}, new int[]{3, 9}};
                else if (padIndex == 10)
                    return new int[][]{new int[]{7, 9, 11}, new int[]{4, 6, 8}, new int[]{1, 3, 5}, new int[]{0, 2}};
                else if (padIndex == 13)
                    return new int[][]{new int[]{12, 14, 16}, new int[]{15, 17, 19}, new int[]{18, 20, 22}, new int[]{21, 23}};
                else if (padIndex == 15)
                    return new int[][]{new int[]{12, 16, 18}, new int[]{13, 17, 19}, new int[]{14, 20}};
                else if (padIndex == 17)
                    return new int[][]{new int[]{14, 16, 20}, new int[]{13, 15, 19}, new int[]{12, 18}};
                else if (padIndex == 18)
                    return new int[][]{new int[]{15, 19, 21}, new int[]{16, 20, 22}, new int[]{17, 23}};
                else if (padIndex == 20)
                    return new int[][]{new int[]{17, 19, 23}, new int[]{16, 18, 22}, new int[]{15, 21}};
                else if (padIndex == 22)
                    return new int[][]{new int[]{19, 21, 23}, new int[]{16, 18, 20}, new int[]{13, 15, 17}, new int[]{12, 14}};
                break;
            // ParallelLines covers every pad. It starts with the pad's row neighbours, then the
            // pad itself, then moves out. A top- or bottom-row pad walks the adjacent row pad by
            // pad, so pad 0 gives {1}, {0}, {3}, {4}, {5}. An inner-row pad takes the rows above
            // and below together, column by column, so pad 3 gives {4}, {3}, {0, 6}, {1, 7}, {2,
            // 8}.
            case LDPPadsAnimationTypeParallelLines:
                switch (padIndex) {
                    case 0:
                        return new int[][]{new int[]{1}, new int[]{0}, new int[]{3}, new int[]{4}, new int[]{5}};
                    case 1:
                        return new int[][]{new int[]{0, 2}, new int[]{1}, new int[]{4}, new int[]{3, 5}};
                    case 2:
                        return new int[][]{new int[]{1}, new int[]{2}, new int[]{5}, new int[]{4}, new int[]{3}};
                    case 3:
                        return new int[][]{new int[]{4}, new int[]{3}, new int[]{0, 6}, new int[]{1, 7}, new int[]{2, 8}};
                    case 4:
                        return new int[][]{new int[]{3, 5}, new int[]{4}, new int[]{1, 7}, new int[]{0, 2, 6, 8}};
                    case 5:
                        return new int[][]{new int[]{4}, new int[]{5}, new int[]{2, 8}, new int[]{1, 7}, new int[]{0, 6}};
                    case 6:
                        return new int[][]{new int[]{7}, new int[]{6}, new int[]{3, 9}, new int[]{4, 10}, new int[]{5, 11}};
                    case 7:
                        return new int[][]{new int[]{6, 8}, new int[]{7}, new int[]{4, 10}, new int[]{3, 5, 9, 11}};
                    case 8:
                        return new int[][]{new int[]{7}, new int[]{8}, new int[]{5, 11}, new int[]{4, 10}, new int[]{3, 9}};
                    case 9:
                        return new int[][]{new int[]{10}, new int[]{9}, new int[]{6}, new int[]{7}, new int[]{8}};
                    case 10:
                        return new int[][]{new int[]{9, 11}, new int[]{10}, new int[]{7}, new int[]{6, 8}};
                    case 11:
                        return new int[][]{new int[]{10}, new int[]{11}, new int[]{8}, new int[]{7}, new int[]{6}};
                    case 12:
                        return new int[][]{new int[]{13}, new int[]{12}, new int[]{15}, new int[]{16}, new int[]{17}};
                    case 13:
                        return new int[][]{new int[]{12, 14}, new int[]{13}, new int[]{16}, new int[]{15, 17}};
                    case 14:
                        return new int[][]{new int[]{13}, new int[]{14}, new int[]{17}, new int[]{16}, new int[]{15}};
                    case 15:
                        return new int[][]{new int[]{16}, new int[]{15}, new int[]{12, 18}, new int[]{13, 19}, new int[]{14, 20}};
                    case 16:
                        return new int[][]{new int[]{15, 17}, new int[]{16}, new int[]{13, 19}, new int[]{12, 14, 18, 20}};
                    case 17:
                        return new int[][]{new int[]{16}, new int[]{17}, new int[]{14, 20}, new int[]{13, 19}, new int[]{12, 18}};
                    case 18:
                        return new int[][]{new int[]{19}, new int[]{18}, new int[]{15, 21}, new int[]{16, 22}, new int[]{17, 23}};
                    case 19:
                        return new int[][]{new int[]{18, 20}, new int[]{19}, new int[]{16, 22}, new int[]{15, 17, 21, 23}};
                    case 20:
                        return new int[][]{new int[]{19}, new int[]{20}, new int[]{17, 23}, new int[]{16, 22}, new int[]{15, 21}};
                    case 21:
                        return new int[][]{new int[]{22}, new int[]{21}, new int[]{18}, new int[]{19}, new int[]{20}};
                    case 22:
                        return new int[][]{new int[]{21, 23}, new int[]{22}, new int[]{19}, new int[]{18, 20}};
                    case 23:
                        return new int[][]{new int[]{22}, new int[]{23}, new int[]{20}, new int[]{19}, new int[]{18}};
                }
                break;
            // FillingWithLines covers only pads 1, 10, 13 and 22. It gives nine single-pad steps
            // through the three other rows of the block in index order, moving away from the pad:
            // pad 1 runs 3 up to 11, and pad 10 runs 8 down to 0.
            case LDPPadsAnimationTypeFillingWithLines:
                if (padIndex == 1)
                    return new int[][]{new int[]{3}, new int[]{4}, new int[]{5}, new int[]{6}, new int[]{7}, new int[]{8}, new int[]{9}, new int[]{10}, new int[]{11}};
                else if (padIndex == 10)
                    return new int[][]{new int[]{8}, new int[]{7}, new int[]{6}, new int[]{5}, new int[]{4}, new int[]{3}, new int[]{2}, new int[]{1}, new int[]{0}};
                else if (padIndex == 13)
                    return new int[][]{new int[]{15}, new int[]{16}, new int[]{17}, new int[]{18}, new int[]{19}, new int[]{20}, new int[]{21}, new int[]{22}, new int[]{23}};
                else if (padIndex == 22)
                    return new int[][]{new int[]{20}, new int[]{19}, new int[]{18}, new int[]{17}, new int[]{16}, new int[]{15}, new int[]{14}, new int[]{13}, new int[]{12}};
                break;

            case LDPPadsAnimationTypeCircleAndLines:
                // No sequence is defined for this type
                getRandomFactor(2);
                break;
        }
        // Reached after any break or when the id matches no case, so
        // getAnimationSequenceForPadIndex passes null on for these combinations.
        return null;
    }

    /**
     * Returns a whole number from 0 to max − 1. Math.random() gives a value in [0, 1), and
     * multiplying by max and truncating toward zero gives each result about equal odds. With max 0
     * the result is always 0.
     */
    private static int getRandomFactor (int max) {
        double rand = Math.random();
        // Example: rand 0.73 with max 12 gives 8.76, which the cast truncates to 8.
        int result = (int)(rand * max);
        return result;
    }

    /**
     * Entry point for a pad press. It returns a randomly chosen sequence for the pad, or null when
     * the pad is outside 0–23 or the drawn type has no sequence for it. Each call draws again, so
     * repeated presses of one pad can give different sequences.
     */
    public static int[][] getAnimationSequenceForPadIndex(int padIndex) {
        int[] animationTypes = animationTypesForPadWithIndex(padIndex);
        if (animationTypes == null)
            return null;

        // Example: pad 4 has seven types; rand 0.5 gives 3.5, truncated to index 3, which is
        // NormalEvolution, so the result is {{1, 3, 5, 7}, {0, 2, 6, 8}}.
        int index = getRandomFactor(animationTypes.length);
        return padsIndexesToAnimateWithAnimationType(animationTypes[index], padIndex);
    }

    /**
     * Returns the TwoDiagonalLines sweep from pad 0 with no random draw: twelve steps over pads
     * 0–11, the sixth of them empty, built anew on each call.
     */
    public static int [][] getAnimationSequenceForWelcomeAnimation () {
        return  padsIndexesToAnimateWithAnimationType(LDPPadsAnimationTypeTwoDiagonalLines, 0);
    }
}
