/*
 * Holds thirty-two public static int arrays of fixed values and no methods, and since nothing here
 * is instance state the arrays are read through the class name. Every array is in strictly
 * ascending order with no repeated value, so in an array with both eight-digit and ten-digit
 * values the eight-digit ones come first. A new value must go in its sorted place to keep that
 * order. Several arrays share values and some are subsets of others, but each field is its own
 * array object.
 */
package app.attrs;

public abstract class StyleableIds {

  /**
   * Three consecutive values, 2130903739 to 2130903741. Like every field here it is final, which
   * fixes only the reference: its elements can still be assigned, and such a write is seen by
   * every reader of the field.
   */
  public final static int[] STYLE_IDS_A = {
          2130903739
          , 2130903740
          , 2130903741
  };
  /**
   * 27 values, rising from 2130903102 to 2130904366.
   */
  public final static int[] STYLE_IDS_B = {
          2130903102
          , 2130903114
          , 2130903124
          , 2130903125
          , 2130903126
          , 2130903127
          , 2130903128
          , 2130903130
          , 2130903131
          , 2130903132
          , 2130903133
          , 2130903134
          , 2130903135
          , 2130903136
          , 2130903137
          , 2130903138
          , 2130903139
          , 2130903140
          , 2130903596
          , 2130903597
          , 2130903667
          , 2130903843
          , 2130903847
          , 2130903922
          , 2130903924
          , 2130904365
          , 2130904366
  };
  /**
   * 24 values: three eight-digit ones first, then 21 ten-digit ones.
   */
  public final static int[] STYLE_IDS_C = {
          16843039
          , 16843040
          , 16843840
          , 2130903122
          , 2130903147
          , 2130903148
          , 2130903149
          , 2130903150
          , 2130903151
          , 2130903153
          , 2130903154
          , 2130903155
          , 2130903156
          , 2130903574
          , 2130903790
          , 2130903791
          , 2130903792
          , 2130903935
          , 2130903937
          , 2130903938
          , 2130903942
          , 2130904022
          , 2130904030
          , 2130904100
  };
  /**
   * Eleven consecutive values, so each element is its index plus 2130903212; for example, index 5
   * holds 2130903217.
   */
  public final static int[] STYLE_IDS_D = {
          2130903212
          , 2130903213
          , 2130903214
          , 2130903215
          , 2130903216
          , 2130903217
          , 2130903218
          , 2130903219
          , 2130903220
          , 2130903221
          , 2130903222
  };
  /**
   * 42 values with seven eight-digit ones first; it also holds both values of STYLE_IDS_S.
   */
  public final static int[] STYLE_IDS_E = {
          16842804
          , 16842901
          , 16842904
          , 16842923
          , 16843039
          , 16843087
          , 16843237
          , 2130903231
          , 2130903232
          , 2130903236
          , 2130903237
          , 2130903240
          , 2130903241
          , 2130903242
          , 2130903244
          , 2130903245
          , 2130903246
          , 2130903247
          , 2130903248
          , 2130903249
          , 2130903250
          , 2130903255
          , 2130903256
          , 2130903257
          , 2130903259
          , 2130903273
          , 2130903274
          , 2130903275
          , 2130903276
          , 2130903277
          , 2130903278
          , 2130903279
          , 2130903478
          , 2130903586
          , 2130903600
          , 2130903604
          , 2130904002
          , 2130904022
          , 2130904030
          , 2130904106
          , 2130904258
          , 2130904273
  };
  /**
   * 2130903270, which lies between these two values, is in STYLE_IDS_G instead.
   */
  public final static int[] STYLE_IDS_F = {
          2130903269
          , 2130903272
  };
  /**
   * Its middle value, 2130903821, is the only element of STYLE_IDS_W.
   */
  public final static int[] STYLE_IDS_G = {
          2130903270
          , 2130903821
          , 2130904020
  };
  public final static int[] STYLE_IDS_H = {
          2130903677
          , 2130903678
  };
  /**
   * Its first value, 2130903145, is the only element of STYLE_IDS_J.
   */
  public final static int[] STYLE_IDS_I = {
          2130903145
          , 2130903146
  };
  /**
   * Same value as the first element of STYLE_IDS_I, but held in a separate array.
   */
  public final static int[] STYLE_IDS_J = {
          2130903145
  };
  public final static int[] STYLE_IDS_K = {
          16843017
          , 16843264
          , 2130903571
  };
  /**
   * Seven values; the last four, 2130904113 to 2130904116, are consecutive.
   */
  public final static int[] STYLE_IDS_L = {
          16843296
          , 16843916
          , 2130903454
          , 2130904113
          , 2130904114
          , 2130904115
          , 2130904116
  };
  /**
   * 22 values: six eight-digit ones, then 16 ten-digit ones, among them both values of
   * STYLE_IDS_S.
   */
  public final static int[] STYLE_IDS_M = {
          16842964
          , 16843191
          , 16843192
          , 16843193
          , 16843194
          , 16843237
          , 2130903122
          , 2130903123
          , 2130903387
          , 2130903462
          , 2130903599
          , 2130903601
          , 2130903602
          , 2130903603
          , 2130903605
          , 2130903606
          , 2130904002
          , 2130904022
          , 2130904030
          , 2130904158
          , 2130904159
          , 2130904323
  };
  public final static int[] STYLE_IDS_N = {
          16842766
          , 2130903229
          , 2130904019
          , 2130904119
  };
  public final static int[] STYLE_IDS_O = {
          16843277
          , 2130903122
          , 2130903414
          , 2130903415
          , 2130903416
          , 2130903417
          , 2130903921
          , 2130903987
          , 2130904468
          , 2130904469
          , 2130904470
  };
  /**
   * Ten values: the run 16843191 to 16843194, also found in STYLE_IDS_M, then six ten-digit
   * values.
   */
  public final static int[] STYLE_IDS_P = {
          16843191
          , 16843192
          , 16843193
          , 16843194
          , 2130903632
          , 2130903644
          , 2130903645
          , 2130903652
          , 2130903653
          , 2130903658
  };
  /**
   * 11 values, including both elements of STYLE_IDS_R.
   */
  public final static int[] STYLE_IDS_Q = {
          16843015
          , 2130903193
          , 2130903195
          , 2130903197
          , 2130903198
          , 2130903202
          , 2130903223
          , 2130903238
          , 2130903479
          , 2130903486
          , 2130904363
  };
  /**
   * Both values also appear in STYLE_IDS_Q, in the same order.
   */
  public final static int[] STYLE_IDS_R = {
          2130903202
          , 2130904363
  };
  /**
   * This pair also appears in STYLE_IDS_C, E, M, Z, CAP_A, CAP_B and CAP_E.
   */
  public final static int[] STYLE_IDS_S = {
          2130904022
          , 2130904030
  };
  /**
   * Differs from STYLE_IDS_U only in its first value, 16843958 against 16842804.
   */
  public final static int[] STYLE_IDS_T = {
          16843958
          , 16844159
          , 2130903747
  };
  /**
   * Its first value, 16842804, also opens STYLE_IDS_E and STYLE_IDS_CAP_F.
   */
  public final static int[] STYLE_IDS_U = {
          16842804
          , 16844159
          , 2130903747
  };
  public final static int[] STYLE_IDS_V = {
          2130903766
          , 2130903768
          , 2130903915
          , 2130904168
          , 2130904309
  };
  public final static int[] STYLE_IDS_W = {
          2130903821
  };
  /**
   * 2130903152 is the value skipped inside STYLE_IDS_C's run from 2130903147 to 2130903156.
   */
  public final static int[] STYLE_IDS_X = {
          2130903152
  };
  /**
   * 2130903387 is missing from the run, so from index 5 on each element is its index plus
   * 2130903383; for example, index 5 holds 2130903388. The missing value is in STYLE_IDS_M.
   */
  public final static int[] STYLE_IDS_Y = {
          2130903382
          , 2130903383
          , 2130903384
          , 2130903385
          , 2130903386
          , 2130903388
          , 2130903389
          , 2130903390
          , 2130903391
          , 2130903392
  };
  /**
   * The run 2130903370 to 2130903376 is followed by four values that STYLE_IDS_M also holds just
   * before its last element.
   */
  public final static int[] STYLE_IDS_Z = {
          2130903370
          , 2130903371
          , 2130903372
          , 2130903373
          , 2130903374
          , 2130903375
          , 2130903376
          , 2130904022
          , 2130904030
          , 2130904158
          , 2130904159
  };
  /**
   * Its first five values match the first five of STYLE_IDS_C, and it ends with the STYLE_IDS_S
   * pair.
   */
  public final static int[] STYLE_IDS_CAP_A = {
          16843039
          , 16843040
          , 16843840
          , 2130903122
          , 2130903147
          , 2130903381
          , 2130904022
          , 2130904030
  };
  public final static int[] STYLE_IDS_CAP_B = {
          16843039
          , 2130903077
          , 2130903094
          , 2130903119
          , 2130903122
          , 2130903123
          , 2130903462
          , 2130903841
          , 2130904022
          , 2130904030
  };
  /**
   * 16 values: twelve eight-digit ones, then four ten-digit ones.
   */
  public final static int[] STYLE_IDS_CAP_C = {
          16842901
          , 16842902
          , 16842903
          , 16842904
          , 16842906
          , 16842907
          , 16843105
          , 16843106
          , 16843107
          , 16843108
          , 16843692
          , 16844165
          , 2130903558
          , 2130903567
          , 2130904213
          , 2130904268
  };
  public final static int[] STYLE_IDS_CAP_D = {
          2130904263
  };
  /**
   * The largest array, with 74 values: seven eight-digit ones first, then 67 ten-digit ones, many
   * in runs such as 2130903176 to 2130903186.
   */
  public final static int[] STYLE_IDS_CAP_E = {
          16842766
          , 16842906
          , 16843039
          , 16843071
          , 16843088
          , 16843095
          , 16843098
          , 2130903176
          , 2130903177
          , 2130903178
          , 2130903179
          , 2130903180
          , 2130903181
          , 2130903182
          , 2130903183
          , 2130903184
          , 2130903185
          , 2130903186
          , 2130903393
          , 2130903394
          , 2130903395
          , 2130903396
          , 2130903397
          , 2130903398
          , 2130903401
          , 2130903402
          , 2130903468
          , 2130903469
          , 2130903470
          , 2130903471
          , 2130903472
          , 2130903473
          , 2130903474
          , 2130903475
          , 2130903480
          , 2130903481
          , 2130903482
          , 2130903483
          , 2130903484
          , 2130903485
          , 2130903487
          , 2130903488
          , 2130903491
          , 2130903581
          , 2130903582
          , 2130903583
          , 2130903584
          , 2130903590
          , 2130903591
          , 2130903592
          , 2130903593
          , 2130903947
          , 2130903948
          , 2130903949
          , 2130903950
          , 2130903951
          , 2130903960
          , 2130903961
          , 2130903962
          , 2130903969
          , 2130903970
          , 2130903971
          , 2130904022
          , 2130904030
          , 2130904139
          , 2130904140
          , 2130904141
          , 2130904142
          , 2130904143
          , 2130904144
          , 2130904145
          , 2130904172
          , 2130904173
          , 2130904174
  };
  public final static int[] STYLE_IDS_CAP_F = {
          16842804
          , 2130903476
          , 2130903477
  };
}
