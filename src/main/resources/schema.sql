CREATE TABLE IF NOT EXISTS MULTLANG (
    TEN_ID                    VARCHAR(50)   NOT NULL,
    MULTLANG_CCD              VARCHAR(20)   NOT NULL,
    MULTLANG_KEY              VARCHAR(200)  NOT NULL,
    MULTLANG_TYP              VARCHAR(50)   NOT NULL,
    MULTLANG_TRANSL_CONT      VARCHAR(4000),
    MULTLANG_TRANSL_CONT_ABBR VARCHAR(1000),
    MULTLANG_ABBR_USE_YN      VARCHAR(1),
    MULTLANG_MOD_DTTM         TIMESTAMP,
    STD_YN                    VARCHAR(1),
    REG_DTTM                  TIMESTAMP,
    REGR_ID                   VARCHAR(50),
    MOD_DTTM                  TIMESTAMP,
    MODR_ID                   VARCHAR(50),
    RMK                       VARCHAR(1000),
    STS                       VARCHAR(1),
    PRIMARY KEY (TEN_ID, MULTLANG_CCD, MULTLANG_KEY, MULTLANG_TYP)
);

-- a key's usages; a key not found has no MENU_CD, MODL_NM and ELEMT_NM
CREATE TABLE IF NOT EXISTS MULTLANG_COLL (
    TEN_ID               VARCHAR(50)   NOT NULL,
    MULTLANG_CCD         VARCHAR(20)   NOT NULL,
    MULTLANG_KEY         VARCHAR(200)  NOT NULL,
    MENU_CD              VARCHAR(100),
    MODL_NM              VARCHAR(100),
    ELEMT_NM             VARCHAR(200),
    MULTLANG_TRANSL_CONT VARCHAR(4000),
    MULTLANG_MOD_DTTM    TIMESTAMP,
    REG_DTTM             TIMESTAMP,
    REGR_ID              VARCHAR(50),
    MOD_DTTM             TIMESTAMP,
    MODR_ID              VARCHAR(50),
    RMK                  VARCHAR(1000),
    STS                  VARCHAR(1)
);
