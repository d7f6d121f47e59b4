package com.dalribex.tulsarp;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int ic_launcher_background = 0x7f05006b;
        public static final int pdraicon_background = 0x7f0502fd;
        public static final int purple_200 = 0x7f050306;
        public static final int purple_500 = 0x7f050307;
        public static final int purple_700 = 0x7f050308;
        public static final int teal_200 = 0x7f050315;
        public static final int teal_700 = 0x7f050316;
        public static final int tulsaicon_background = 0x7f050319;
        public static final int white = 0x7f05031a;
        public static final int wwtrslips_background = 0x7f05031b;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060051;
        public static final int activity_vertical_margin = 0x7f060052;
        public static final int ic_clear_margin = 0x7f06009c;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int altimeter = 0x7f070078;
        public static final int appleweather = 0x7f070079;
        public static final int barometer = 0x7f07007c;
        public static final int bg_gradient = 0x7f07007d;
        public static final int bottomborderblue = 0x7f07007e;
        public static final int bottomborderred = 0x7f07007f;
        public static final int centerborderblue = 0x7f070088;
        public static final int centerborderred = 0x7f070089;
        public static final int checkmark = 0x7f07008a;
        public static final int circlemenu = 0x7f07008b;
        public static final int close = 0x7f07008c;
        public static final int dewpoint = 0x7f0700a9;
        public static final int ftlogo = 0x7f0700aa;
        public static final int fueltechbackground = 0x7f0700ab;
        public static final int fueltechborder = 0x7f0700ac;
        public static final int fueltechborderwhite = 0x7f0700ad;
        public static final int gradient_background = 0x7f0700b0;
        public static final int humidity = 0x7f0700b1;
        public static final int ic_launcher_background = 0x7f0700bc;
        public static final int ic_launcher_foreground = 0x7f0700bd;
        public static final int ic_launcher_playstore = 0x7f0700be;
        public static final int iconbackgroundborder = 0x7f0700c7;
        public static final int ladder = 0x7f0700c9;
        public static final int mainlogostroke = 0x7f0700d5;
        public static final int moreicon = 0x7f0700e0;
        public static final int pairing = 0x7f070114;
        public static final int premiumbutton = 0x7f070115;
        public static final int premiumsingle = 0x7f070116;
        public static final int premiumwhite = 0x7f070117;
        public static final int printerborder = 0x7f070118;
        public static final int privacy = 0x7f070119;
        public static final int qrcode = 0x7f07011a;
        public static final int qualificationlogostroke = 0x7f07011b;
        public static final int qualifications = 0x7f07011c;
        public static final int racedateshape = 0x7f07011d;
        public static final int raceweathershape = 0x7f07011e;
        public static final int racingweather = 0x7f07011f;
        public static final int racingweatherlogo512 = 0x7f070120;
        public static final int radiobutton = 0x7f070121;
        public static final int reportalternatelinebackground = 0x7f070122;
        public static final int reportbackgroundroundcorners = 0x7f070123;
        public static final int screen1 = 0x7f070124;
        public static final int smallwhitebuttonbackground = 0x7f070125;
        public static final int splash_background = 0x7f070126;
        public static final int temperature = 0x7f070127;
        public static final int timingicon = 0x7f070129;
        public static final int topborderblue = 0x7f07012c;
        public static final int topborderred = 0x7f07012d;
        public static final int tree1 = 0x7f07012e;
        public static final int tree10 = 0x7f07012f;
        public static final int tree2 = 0x7f070130;
        public static final int tree3 = 0x7f070131;
        public static final int tree4 = 0x7f070132;
        public static final int tree5 = 0x7f070133;
        public static final int tree6 = 0x7f070134;
        public static final int tree7 = 0x7f070135;
        public static final int tree8 = 0x7f070136;
        public static final int tree9 = 0x7f070137;
        public static final int weatherbackground = 0x7f070138;
        public static final int weatherdatacontent = 0x7f070139;
        public static final int weatherdatacontent1hour = 0x7f07013a;
        public static final int weatherleftbluetitle = 0x7f07013b;
        public static final int weatherlefttitle = 0x7f07013c;
        public static final int weatherleftyellowtitle = 0x7f07013d;
        public static final int weathertopbluetitle = 0x7f07013e;
        public static final int weathertopbluetitle1hour = 0x7f07013f;
        public static final int weathertopbluetitle2hour = 0x7f070140;
        public static final int weathertoptitle = 0x7f070141;
        public static final int weathertoptitle1hour = 0x7f070142;
        public static final int weathertoptitle2hour = 0x7f070143;
        public static final int weathertopyellowtitle = 0x7f070144;
        public static final int weathertopyellowtitle1hour = 0x7f070145;
        public static final int weathertopyellowtitle2hour = 0x7f070146;
        public static final int whitebuttonbackground = 0x7f070147;

        private drawable() {
        }
    }

    public static final class id {
        public static final int CarfilterlinearLayout = 0x7f080004;
        public static final int FuelTechLogo = 0x7f080006;
        public static final int GrainsTitleHorizontal2hour = 0x7f080007;
        public static final int WeatherlinearLayout = 0x7f080011;
        public static final int appleweatherkitbuttonid = 0x7f080057;
        public static final int buttonLayoutId = 0x7f08006a;
        public static final int cancelPrintingButton = 0x7f08006e;
        public static final int carFilteringEditTextId = 0x7f080071;
        public static final int carfilterTrackLogo = 0x7f080072;
        public static final int checkMarkImage1ID = 0x7f08007c;
        public static final int checkMarkImage2ID = 0x7f08007d;
        public static final int clearButtonId = 0x7f080082;
        public static final int densityAltitudeId = 0x7f0800a0;
        public static final int densityAltitudeTitleHorizontal = 0x7f0800a1;
        public static final int densityAltitudeTitleHorizontal1hour = 0x7f0800a2;
        public static final int densityAltitudeTitleHorizontal2hour = 0x7f0800a3;
        public static final int densityAltitudeTitleVertical = 0x7f0800a4;
        public static final int dewPointId = 0x7f0800ab;
        public static final int dewPointTitleHorizontal = 0x7f0800ac;
        public static final int dewPointTitleHorizontal1hour = 0x7f0800ad;
        public static final int dewPointTitleHorizontal2hour = 0x7f0800ae;
        public static final int dewPointTitleVertical = 0x7f0800af;
        public static final int dismissButtonId = 0x7f0800b8;
        public static final int dueTodayTextId = 0x7f0800c2;
        public static final int filterButtonId = 0x7f0800da;
        public static final int fueltechimportcodeid = 0x7f0800e6;
        public static final int grainsId = 0x7f0800ec;
        public static final int grainsTitleHorizontal = 0x7f0800ed;
        public static final int grainsTitleHorizontal1hour = 0x7f0800ee;
        public static final int grainsTitleVertical = 0x7f0800ef;
        public static final int humidityTitleHorizontal = 0x7f0800fc;
        public static final int humidityTitleHorizontal1hour = 0x7f0800fd;
        public static final int humidityTitleHorizontal2hour = 0x7f0800fe;
        public static final int humidityTitleVertical = 0x7f0800ff;
        public static final int idPDFView = 0x7f080103;
        public static final int imageView = 0x7f080108;
        public static final int imageView3 = 0x7f080109;
        public static final int installRacingWeatherButtonId = 0x7f08010e;
        public static final int ladderDescriptionId = 0x7f080116;
        public static final int ladderEventNameId = 0x7f080117;
        public static final int ladderItemLayoutId = 0x7f080118;
        public static final int ladderLogo = 0x7f080119;
        public static final int ladderNameId = 0x7f08011a;
        public static final int ladderRecyclerView = 0x7f08011b;
        public static final int ladderReportsButton = 0x7f08011c;
        public static final int ladderrelativeLayout = 0x7f08011d;
        public static final int laddertrackItemLayoutId = 0x7f08011e;
        public static final int lastUpdateTimeId = 0x7f08011f;
        public static final int leftLaneLogo = 0x7f080122;
        public static final int listPrintersRecyclerView = 0x7f08012a;
        public static final int main = 0x7f08012d;
        public static final int mainMenuButton = 0x7f08012e;
        public static final int mainTrackLogo = 0x7f08012f;
        public static final int noTimeCarButtonId = 0x7f080178;
        public static final int pairingDescriptionId = 0x7f080194;
        public static final int pairingEventNameId = 0x7f080195;
        public static final int pairingItemLayoutId = 0x7f080196;
        public static final int pairingLogo = 0x7f080197;
        public static final int pairingNameId = 0x7f080198;
        public static final int pairingRecyclerView = 0x7f080199;
        public static final int pairingReportsButton = 0x7f08019a;
        public static final int pairingrelativeLayout = 0x7f08019b;
        public static final int pairingtrackItemLayoutId = 0x7f08019c;
        public static final int premiumAccessButton = 0x7f0801aa;
        public static final int premiumButton = 0x7f0801ab;
        public static final int premiumTitleId = 0x7f0801ac;
        public static final int pressureBaroId = 0x7f0801ae;
        public static final int pressureTitleHorizontal = 0x7f0801af;
        public static final int pressureTitleHorizontal1hour = 0x7f0801b0;
        public static final int pressureTitleHorizontal2hour = 0x7f0801b1;
        public static final int pressureTitleVertical = 0x7f0801b2;
        public static final int printerInfoTextView = 0x7f0801b3;
        public static final int printerItemLayoutId = 0x7f0801b4;
        public static final int printerItemReportLayoutId = 0x7f0801b5;
        public static final int printerModelNameId = 0x7f0801b6;
        public static final int printerrelativeLayout = 0x7f0801b7;
        public static final int privacyButton = 0x7f0801b8;
        public static final int qrCodeScannerButton = 0x7f0801bb;
        public static final int qualificationDescriptionId = 0x7f0801bc;
        public static final int qualificationEventNameId = 0x7f0801bd;
        public static final int qualificationItemLayoutId = 0x7f0801be;
        public static final int qualificationNameId = 0x7f0801bf;
        public static final int qualificationRecyclerView = 0x7f0801c0;
        public static final int qualificationReportsButton = 0x7f0801c1;
        public static final int qualificationrelativeLayout = 0x7f0801c2;
        public static final int qualificationtrackItemLayoutId = 0x7f0801c3;
        public static final int qualitificationLogo = 0x7f0801c4;
        public static final int raceCarLayout = 0x7f0801c5;
        public static final int raceClassLayout = 0x7f0801c6;
        public static final int raceClassTitleTextViewId = 0x7f0801c7;
        public static final int raceDateBackgroundId = 0x7f0801c8;
        public static final int raceDateLayout = 0x7f0801c9;
        public static final int raceDateTextViewId = 0x7f0801ca;
        public static final int raceDensityAltitudeTextViewId = 0x7f0801cb;
        public static final int raceDialinLayout = 0x7f0801cc;
        public static final int raceDialinTitleTextViewId = 0x7f0801cd;
        public static final int raceFirstLayout = 0x7f0801ce;
        public static final int raceFirstTitleTextViewId = 0x7f0801cf;
        public static final int raceHumidityTempTextViewId = 0x7f0801d0;
        public static final int raceIdxRecLayout = 0x7f0801d1;
        public static final int raceIdxRecTitleTextViewId = 0x7f0801d2;
        public static final int raceLeftCarTextViewId = 0x7f0801d3;
        public static final int raceLeftClassTextViewId = 0x7f0801d4;
        public static final int raceLeftDialinTextViewId = 0x7f0801d5;
        public static final int raceLeftFirstTextViewId = 0x7f0801d6;
        public static final int raceLeftIdxRecTextViewId = 0x7f0801d7;
        public static final int raceLeftMOVTextViewId = 0x7f0801d8;
        public static final int raceLeftReactionTextViewId = 0x7f0801d9;
        public static final int raceLeftRunTextViewId = 0x7f0801da;
        public static final int raceLeftSixSixtyMPHTextViewId = 0x7f0801db;
        public static final int raceLeftSixSixtyTextViewId = 0x7f0801dc;
        public static final int raceLeftSixtyTextViewId = 0x7f0801dd;
        public static final int raceLeftThirteenTwentyETTextViewId = 0x7f0801de;
        public static final int raceLeftThirteenTwentyMPHTextViewId = 0x7f0801df;
        public static final int raceLeftThousandTextViewId = 0x7f0801e0;
        public static final int raceLeftThreeThirtyTextViewId = 0x7f0801e1;
        public static final int raceLeftUnOvTextViewId = 0x7f0801e2;
        public static final int raceMOVLayout = 0x7f0801e3;
        public static final int raceMOVTitleTextViewId = 0x7f0801e4;
        public static final int raceMainLogoId = 0x7f0801e5;
        public static final int raceQualificationLogoId = 0x7f0801e6;
        public static final int raceReactionLayout = 0x7f0801e7;
        public static final int raceReactionTitleTextViewId = 0x7f0801e8;
        public static final int raceRightCarTextViewId = 0x7f0801e9;
        public static final int raceRightClassTextViewId = 0x7f0801ea;
        public static final int raceRightDialinTextViewId = 0x7f0801eb;
        public static final int raceRightFirstTextViewId = 0x7f0801ec;
        public static final int raceRightIdxRecTextViewId = 0x7f0801ed;
        public static final int raceRightMOVTextViewId = 0x7f0801ee;
        public static final int raceRightReactionTextViewId = 0x7f0801ef;
        public static final int raceRightRunTextViewId = 0x7f0801f0;
        public static final int raceRightSixSixtyMPHTextViewId = 0x7f0801f1;
        public static final int raceRightSixSixtyTextViewId = 0x7f0801f2;
        public static final int raceRightSixtyTextViewId = 0x7f0801f3;
        public static final int raceRightThirteenTwentyETTextViewId = 0x7f0801f4;
        public static final int raceRightThirteenTwentyMPHTextViewId = 0x7f0801f5;
        public static final int raceRightThousandTextViewId = 0x7f0801f6;
        public static final int raceRightThreeThirtyTextViewId = 0x7f0801f7;
        public static final int raceRightUnOvTextViewId = 0x7f0801f8;
        public static final int raceRunNumberLayout = 0x7f0801f9;
        public static final int raceRunTitleTextViewId = 0x7f0801fa;
        public static final int raceSixSixtyETLayout = 0x7f0801fb;
        public static final int raceSixSixtyMPHLayout = 0x7f0801fc;
        public static final int raceSixSixtyMPHTitleTextViewId = 0x7f0801fd;
        public static final int raceSixSixtyTitleTextViewId = 0x7f0801fe;
        public static final int raceSixtyLayout = 0x7f0801ff;
        public static final int raceSixtyTitleTextViewId = 0x7f080200;
        public static final int raceTempWeatherTextViewId = 0x7f080201;
        public static final int raceThirteenTwentyETLayout = 0x7f080202;
        public static final int raceThirteenTwentyETTitleTextViewId = 0x7f080203;
        public static final int raceThirteenTwentyMPHLayout = 0x7f080204;
        public static final int raceThirteenTwentyMPHTitleTextViewId = 0x7f080205;
        public static final int raceThousandETLayout = 0x7f080206;
        public static final int raceThousandTitleTextViewId = 0x7f080207;
        public static final int raceThreeThirtyLayout = 0x7f080208;
        public static final int raceThreeThirtyTitleTextViewId = 0x7f080209;
        public static final int raceTitleTextViewId = 0x7f08020a;
        public static final int raceUnOvLayout = 0x7f08020b;
        public static final int raceUnOvTitleTextViewId = 0x7f08020c;
        public static final int raceWeatherBackgroundId = 0x7f08020d;
        public static final int raceWeatherLayout = 0x7f08020e;
        public static final int racingweatherButtonId = 0x7f08020f;
        public static final int racingweatherCloseButtonId = 0x7f080210;
        public static final int racingweatherImageId = 0x7f080211;
        public static final int relatveHumdityId = 0x7f080215;
        public static final int rightLaneLogo = 0x7f080219;
        public static final int sponsorLayoutId = 0x7f080249;
        public static final int subscribeNowButtonId = 0x7f08025d;
        public static final int tempTitleHorizontal = 0x7f08026d;
        public static final int tempTitleHorizontal1hour = 0x7f08026e;
        public static final int tempTitleHorizontal2hour = 0x7f08026f;
        public static final int tempTitleVertical = 0x7f080270;
        public static final int textView = 0x7f080278;
        public static final int textView2 = 0x7f080279;
        public static final int textView21 = 0x7f08027a;
        public static final int textView4 = 0x7f08027b;
        public static final int textView5 = 0x7f08027c;
        public static final int textView6 = 0x7f08027d;
        public static final int textView7 = 0x7f08027e;
        public static final int textView9 = 0x7f08027f;
        public static final int timeSliplinearLayout = 0x7f08028a;
        public static final int trackMessageId = 0x7f080292;
        public static final int versiontextView = 0x7f0802a3;
        public static final int viewBackgroundId = 0x7f0802a5;
        public static final int waitingLadderSpinner = 0x7f0802ae;
        public static final int waitingPairingSpinner = 0x7f0802af;
        public static final int waitingQualificationSpinner = 0x7f0802b0;
        public static final int waitingTreeId = 0x7f0802b1;
        public static final int weatherDewPoint = 0x7f0802b2;
        public static final int weatherDewPoint1hour = 0x7f0802b3;
        public static final int weatherDewPoint1hourLayout = 0x7f0802b4;
        public static final int weatherDewPoint2hour = 0x7f0802b5;
        public static final int weatherDewPoint2hourLayout = 0x7f0802b6;
        public static final int weatherDewPointLayout = 0x7f0802b7;
        public static final int weatherGrains = 0x7f0802b8;
        public static final int weatherGrains1hour = 0x7f0802b9;
        public static final int weatherGrains1hourLayout = 0x7f0802ba;
        public static final int weatherGrains2hour = 0x7f0802bb;
        public static final int weatherGrains2hourLayout = 0x7f0802bc;
        public static final int weatherGrainsLayout = 0x7f0802bd;
        public static final int weatherHumidity1hour = 0x7f0802be;
        public static final int weatherHumidity1hourLayout = 0x7f0802bf;
        public static final int weatherHumidity2hour = 0x7f0802c0;
        public static final int weatherHumidity2hourLayout = 0x7f0802c1;
        public static final int weatherHumidityLayout = 0x7f0802c2;
        public static final int weatherLayoutDewPointVertical = 0x7f0802c3;
        public static final int weatherLayoutGrainsVertical = 0x7f0802c4;
        public static final int weatherLayoutHumidityVertical = 0x7f0802c5;
        public static final int weatherLayoutPressureVertical = 0x7f0802c6;
        public static final int weatherLayoutTempVertical = 0x7f0802c7;
        public static final int weatherLayoutdensityAltitudeVertical = 0x7f0802c8;
        public static final int weatherPressure = 0x7f0802c9;
        public static final int weatherPressure1hour = 0x7f0802ca;
        public static final int weatherPressure1hourLayout = 0x7f0802cb;
        public static final int weatherPressure2hour = 0x7f0802cc;
        public static final int weatherPressure2hourLayout = 0x7f0802cd;
        public static final int weatherPressureLayout = 0x7f0802ce;
        public static final int weatherRH = 0x7f0802cf;
        public static final int weatherTemp = 0x7f0802d0;
        public static final int weatherTemp1hour = 0x7f0802d1;
        public static final int weatherTemp2hour = 0x7f0802d2;
        public static final int weatherTempId = 0x7f0802d3;
        public static final int weatherTemperature = 0x7f0802d4;
        public static final int weatherTemperature1hour = 0x7f0802d5;
        public static final int weatherTemperature2hour = 0x7f0802d6;
        public static final int weatherTrackLogo = 0x7f0802d7;
        public static final int weatherdensityAltitude = 0x7f0802d8;
        public static final int weatherdensityAltitude1hour = 0x7f0802d9;
        public static final int weatherdensityAltitude1hourLayout = 0x7f0802da;
        public static final int weatherdensityAltitude2hour = 0x7f0802db;
        public static final int weatherdensityAltitude2hourLayout = 0x7f0802dc;
        public static final int weatherdensityAltitudeLayout = 0x7f0802dd;
        public static final int yearlySubscriptionTextId = 0x7f0802e8;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_ladder_report = 0x7f0b001c;
        public static final int activity_pairing_report = 0x7f0b001d;
        public static final int activity_qualification_report = 0x7f0b001e;
        public static final int activity_subscribe_premium_access = 0x7f0b001f;
        public static final int activity_timeslip = 0x7f0b0020;
        public static final int fueltech_layout = 0x7f0b0031;
        public static final int install_racingweather_layout = 0x7f0b0034;
        public static final int ladderreportitems = 0x7f0b0035;
        public static final int pairingreportitems = 0x7f0b0078;
        public static final int printer_layout = 0x7f0b0079;
        public static final int printerreportitems = 0x7f0b007a;
        public static final int qualificationreportitems = 0x7f0b007b;
        public static final int show_pddf_view = 0x7f0b007f;
        public static final int waitingdialog = 0x7f0b0081;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0000;
        public static final int ic_launcher_foreground = 0x7f0d0001;
        public static final int ic_launcher_round = 0x7f0d0002;
        public static final int wwtrslips = 0x7f0d0003;
        public static final int wwtrslips_foreground = 0x7f0d0004;
        public static final int wwtrslips_round = 0x7f0d0005;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f10001c;

        private string() {
        }
    }

    public static final class style {
        public static final int SplashTheme = 0x7f110193;
        public static final int Theme_WDRA = 0x7f11027a;

        private style() {
        }
    }

    public static final class xml {
        public static final int accessory_filter = 0x7f130000;
        public static final int backup_rules = 0x7f130001;
        public static final int data_extraction_rules = 0x7f130003;
        public static final int device_filter = 0x7f130004;

        private xml() {
        }
    }
}
