/*
 * Stand-in for the board's MDB driver (libtalvator on the M200, libmdbdevice on the other
 * models). It is no MDB hardware: one in-memory bus holding the frames each way, controller to
 * reader and reader to controller, so that the library's own code runs on this machine.
 * pom.xml builds it twice: PKG names the package of the CashlessDev and VmcDev natives, and
 * MDBDEVICE adds com.renvibex.device's.
 */
#include <jni.h>
#include <string.h>

#define RET_SUC 0
#define RET_FAIL (-100)
#define RET_ERR_PARAM (-103)
#define RET_ERR_TIMEOUT (-104)
#define RET_ERR_HANDLE (-105)
#define FRAME_MAX 64
#define DEPTH 32
#define HANDLE 1

#define JNAME2(p, c, m) p##_##c##_##m
#define JNAME(p, c, m) JNAME2(p, c, m)
#define CASHLESS(m) JNIEXPORT jint JNICALL JNAME(PKG, CashlessDev, m)
#define VMC(m) JNIEXPORT jint JNICALL JNAME(PKG, VmcDev, m)

typedef struct { unsigned char data[FRAME_MAX]; int len; } frame;
typedef struct { frame frames[DEPTH]; int head, count; } direction;

static direction to_reader, to_vmc;
static int bus_open;

static void put(frame *f, const void *src, int n) {
    if (n > FRAME_MAX - f->len) n = FRAME_MAX - f->len;
    memcpy(f->data + f->len, src, n);
    f->len += n;
}

/* size bytes of v, high byte first */
static void put_num(frame *f, jint v, int size) {
    unsigned char b[4];
    for (int i = 0; i < size; i++) b[i] = (unsigned char) (v >> (8 * (size - 1 - i)));
    put(f, b, size);
}

static void put_array(JNIEnv *env, frame *f, jbyteArray a) {
    jbyte b[FRAME_MAX];
    int n = (*env)->GetArrayLength(env, a);
    if (n > FRAME_MAX) n = FRAME_MAX;
    (*env)->GetByteArrayRegion(env, a, 0, n, b);
    put(f, b, n);
}

/* width 0 puts the string as given; otherwise it is cut or padded with spaces to width */
static void put_string(JNIEnv *env, frame *f, jstring s, int width) {
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    int n = (int) strlen(c);
    char padded[FRAME_MAX];
    if (width) {
        memset(padded, ' ', width);
        memcpy(padded, c, n < width ? n : width);
        put(f, padded, width);
    } else {
        put(f, c, n);
    }
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static frame start(jint code, int size) {
    frame f = {.len = 0};
    put_num(&f, code, size);
    return f;
}

static int push(direction *d, const frame *f) {
    if (!bus_open) return RET_ERR_HANDLE;
    if (d->count == DEPTH) return RET_FAIL;
    d->frames[(d->head + d->count++) % DEPTH] = *f;
    return RET_SUC;
}

static int pop(direction *d, frame *f) {
    if (!bus_open) return RET_ERR_HANDLE;
    if (d->count == 0) return RET_ERR_TIMEOUT;
    *f = d->frames[d->head];
    d->head = (d->head + 1) % DEPTH;
    d->count--;
    return RET_SUC;
}

/* takes the next frame of d from its byte skip on into a; returns the frame's length */
static int pop_into(JNIEnv *env, direction *d, jbyteArray a, int skip, frame *f) {
    int ret = pop(d, f);
    if (ret != RET_SUC) return ret;
    int n = f->len > skip ? f->len - skip : 0;
    int room = (*env)->GetArrayLength(env, a);
    (*env)->SetByteArrayRegion(env, a, 0, n < room ? n : room, (const jbyte *) f->data + skip);
    return f->len;
}

static int open_bus(void) { bus_open = 1; return HANDLE; }
static int close_bus(void) { bus_open = 0; return RET_SUC; }
static int clear_bus(void) {
    if (!bus_open) return RET_ERR_HANDLE;
    to_reader.count = to_vmc.count = 0;
    return RET_SUC;
}

/* ---- reader side: CashlessDev ---- */

JNIEXPORT jshort JNICALL JNAME(PKG, CashlessDev, MdbCashlessProcess)(JNIEnv *env, jclass c, jbyteArray buf) {
    frame f;
    int ret = pop_into(env, &to_reader, buf, 2, &f);
    if (ret < 0) return (jshort) ret;
    return (jshort) (f.len == 1 ? f.data[0] : f.data[0] << 8 | f.data[1]);
}

CASHLESS(MdbOpen)(JNIEnv *env, jclass c) { return open_bus(); }
CASHLESS(MdbClose)(JNIEnv *env, jclass c) { return close_bus(); }
CASHLESS(mdbClear)(JNIEnv *env, jclass c) { return clear_bus(); }

CASHLESS(MdbSend)(JNIEnv *env, jclass c, jbyteArray data) {
    frame f = {.len = 0};
    put_array(env, &f, data);
    return push(&to_vmc, &f);
}

CASHLESS(MdbRecv)(JNIEnv *env, jclass c, jbyte b, jbyteArray buf, jint n) {
    frame f;
    return pop_into(env, &to_reader, buf, 0, &f);
}

CASHLESS(CldNoData)(JNIEnv *env, jclass c, jbyte b) {
    frame f = start(b, 1);
    return push(&to_vmc, &f);
}

#define CLD_REPLY(m, code) CASHLESS(m)(JNIEnv *env, jclass c) { \
    frame f = start(code, 1); return push(&to_vmc, &f); }
#define CLD_BYTE(m, code) CASHLESS(m)(JNIEnv *env, jclass c, jbyte b) { \
    frame f = start(code, 1); put_num(&f, b, 1); return push(&to_vmc, &f); }
#define CLD_INT(m, code) CASHLESS(m)(JNIEnv *env, jclass c, jint v) { \
    frame f = start(code, 1); put_num(&f, v, 4); return push(&to_vmc, &f); }
#define CLD_2BYTES(m, code) CASHLESS(m)(JNIEnv *env, jclass c, jbyte a, jbyte b) { \
    frame f = start(code, 1); put_num(&f, a, 1); put_num(&f, b, 1); return push(&to_vmc, &f); }
#define CLD_4BYTES(m, code) CASHLESS(m)(JNIEnv *env, jclass c, jbyte a, jbyte b, jbyte d, jbyte e) { \
    frame f = start(code, 1); put_num(&f, a, 1); put_num(&f, b, 1); put_num(&f, d, 1); \
    put_num(&f, e, 1); return push(&to_vmc, &f); }

CLD_REPLY(CldJustReset, 0x00)
CLD_REPLY(CldSessionCancelReq, 0x04)
CLD_INT(CldVendApproved, 0x05)
CLD_REPLY(CldVendDenied, 0x06)
CLD_REPLY(CldSessionEnd, 0x07)
CLD_REPLY(CldCancelled, 0x08)
CLD_BYTE(CldMalfunction, 0x0A)
CLD_2BYTES(CldComOutOfSequence, 0x0B)
CLD_REPLY(CldRevalueApproved, 0x0D)
CLD_REPLY(CldRevalueDenied, 0x0E)
CLD_INT(CldRevalueLimitAmt, 0x0F)
CLD_REPLY(CldReqUpdateTime, 0x11)
CLD_BYTE(CldDataEntry, 0x12)
CLD_REPLY(CldDataEntryCancel, 0x13)
CLD_4BYTES(CldFtlReq2Rcv, 0x1B)
CLD_2BYTES(CldFtlRetry, 0x1C)
CLD_BYTE(CldFtlOk2Send, 0x1E)
CLD_4BYTES(CldFtlReq2Send, 0x1F)

CASHLESS(CldReaderConfigData)(JNIEnv *env, jclass c, jbyte level, jbyteArray country,
                              jbyte scale, jbyte decimals, jbyte maxTime, jbyte options) {
    frame f = start(0x01, 1);
    put_num(&f, level, 1);
    put_array(env, &f, country);
    put_num(&f, scale, 1);
    put_num(&f, decimals, 1);
    put_num(&f, maxTime, 1);
    put_num(&f, options, 1);
    return push(&to_vmc, &f);
}

CASHLESS(CldDisplayRequest)(JNIEnv *env, jclass c, jstring msg, jint time) {
    frame f = start(0x02, 1);
    put_string(env, &f, msg, 0);
    put_num(&f, time, 4);
    return push(&to_vmc, &f);
}

CASHLESS(CldSessionBegin)(JNIEnv *env, jclass c, jbyte level, jint funds, jint mediaId,
                          jbyte payType, jshort options) {
    frame f = start(0x03, 1);
    put_num(&f, level, 1);
    put_num(&f, funds, 4);
    put_num(&f, mediaId, 4);
    put_num(&f, payType, 1);
    put_num(&f, options, 2);
    return push(&to_vmc, &f);
}

CASHLESS(CldPeripheralId)(JNIEnv *env, jclass c, jbyte level, jstring manCode, jstring serialNum,
                          jstring modelNum, jbyteArray softVer, jbyteArray optional) {
    frame f = start(0x09, 1);
    put_num(&f, level, 1);
    put_string(env, &f, manCode, 3);
    put_string(env, &f, serialNum, 12);
    put_string(env, &f, modelNum, 12);
    put_array(env, &f, softVer);
    put_array(env, &f, optional);
    return push(&to_vmc, &f);
}

CASHLESS(CldFtlSendBlock)(JNIEnv *env, jclass c, jbyte destAddr, jbyte blockNo, jbyteArray data) {
    frame f = start(0x1D, 1);
    put_num(&f, destAddr, 1);
    put_num(&f, blockNo, 1);
    put_array(env, &f, data);
    return push(&to_vmc, &f);
}

/* ---- controller side: VmcDev ---- */

VMC(VmcDevOpen)(JNIEnv *env, jclass c) { return open_bus(); }
VMC(VmcDevClose)(JNIEnv *env, jclass c) { return close_bus(); }
VMC(VmcDevClear)(JNIEnv *env, jclass c) { return clear_bus(); }

VMC(VmcRecvData)(JNIEnv *env, jclass c, jbyteArray buf) {
    frame f;
    return pop_into(env, &to_vmc, buf, 0, &f);
}

VMC(VmcNoData)(JNIEnv *env, jclass c, jbyte b) {
    frame f = start(b, 1);
    return push(&to_reader, &f);
}

VMC(VmcSendCmd)(JNIEnv *env, jclass c, jbyte cmd, jbyteArray data) {
    frame f = start(cmd, 1);
    put_array(env, &f, data);
    return push(&to_reader, &f);
}

#define VMC_CMD(m, code) VMC(m)(JNIEnv *env, jclass c) { \
    frame f = start(code, 2); return push(&to_reader, &f); }
#define VMC_ARRAY(m, code) VMC(m)(JNIEnv *env, jclass c, jbyteArray a) { \
    frame f = start(code, 2); put_array(env, &f, a); return push(&to_reader, &f); }

VMC_CMD(VmcCldReset, 0x1000)
VMC_CMD(VmcCldPoll, 0x1200)
VMC_CMD(VmcCldVendCancel, 0x1301)
VMC_CMD(VmcCldVendFail, 0x1303)
VMC_CMD(VmcCldSessionComplete, 0x1304)
VMC_CMD(VmcCldReaderDisable, 0x1400)
VMC_CMD(VmcCldReaderEnable, 0x1401)
VMC_CMD(VmcCldReaderCancel, 0x1402)
VMC_ARRAY(VmcCldDataEntry, 0x1403)
VMC_CMD(VmcCldRevalueLimit, 0x1501)
VMC_ARRAY(VmcCldExpWriteTime, 0x1703)
VMC_ARRAY(VmcCldExpEnableOptions, 0x1704)
VMC_ARRAY(VmcCldFtlReq2Rcv, 0x17FA)
VMC_ARRAY(VmcCldFtlRetry, 0x17FB)
VMC_ARRAY(VmcCldFtlSendBlock, 0x17FC)
VMC_ARRAY(VmcCldFtlOk2Send, 0x17FD)
VMC_ARRAY(VmcCldReq2Send, 0x17FE)
VMC_ARRAY(VmcCldExpDiagnostice, 0x17FF)
VMC_CMD(VmcBillReset, 0x3000)
VMC_CMD(VmcBillSetup, 0x3100)
VMC_ARRAY(VmcBillSecurity, 0x3200)
VMC_CMD(VmcBillPoll, 0x3300)
VMC_CMD(VmcBillStacker, 0x3600)
VMC_CMD(VmcBillExpIdWithoutOption, 0x3700)
VMC_ARRAY(VmcBillExpFeatureEnable, 0x3701)
VMC_CMD(VmcBillExpIdWithOption, 0x3702)
VMC_CMD(VmcBillExpRecySetup, 0x3703)
VMC_ARRAY(VmcBillExpRecyEnable, 0x3704)
VMC_CMD(VmcBillExpDispenseStatus, 0x3705)
VMC_ARRAY(VmcBillExpDispenseBill, 0x3706)
VMC_ARRAY(VmcBillExpDispenseValue, 0x3707)
VMC_CMD(VmcBillExpPayoutStatus, 0x3708)
VMC_CMD(VmcBillExpPayoutValuePoll, 0x3709)
VMC_CMD(VmcBillExpPayoutCancel, 0x370A)

VMC(VmcCldSetupCfg)(JNIEnv *env, jclass c, jbyte level, jbyte columns, jbyte rows, jbyte info) {
    frame f = start(0x1100, 2);
    put_num(&f, level, 1);
    put_num(&f, columns, 1);
    put_num(&f, rows, 1);
    put_num(&f, info, 1);
    return push(&to_reader, &f);
}

VMC(VmcCldSetupPrice)(JNIEnv *env, jclass c, jbyte mode, jint maxPrice, jint minPrice, jshort currency) {
    frame f = start(0x1101, 2);
    put_num(&f, maxPrice, 4);
    put_num(&f, minPrice, 4);
    put_num(&f, currency, 2);
    return push(&to_reader, &f);
}

static frame price_item(jint code, jint price, jint item) {
    frame f = start(code, 2);
    put_num(&f, price, 4);
    put_num(&f, item, 2);
    return f;
}

VMC(VmcCldVendReq)(JNIEnv *env, jclass c, jbyte mode, jint price, jint item) {
    frame f = price_item(0x1300, price, item);
    return push(&to_reader, &f);
}

VMC(VmcCldNegVendReq)(JNIEnv *env, jclass c, jbyte mode, jint price, jint item) {
    frame f = price_item(0x1306, price, item);
    return push(&to_reader, &f);
}

VMC(VmcCldCashSale)(JNIEnv *env, jclass c, jbyte mode, jint price, jint item, jshort currency) {
    frame f = price_item(0x1305, price, item);
    put_num(&f, currency, 2);
    return push(&to_reader, &f);
}

VMC(VmcCldVendSuc)(JNIEnv *env, jclass c, jint item) {
    frame f = start(0x1302, 2);
    put_num(&f, item, 2);
    return push(&to_reader, &f);
}

VMC(VmcCldRevalueReq)(JNIEnv *env, jclass c, jbyte mode, jint amount) {
    frame f = start(0x1500, 2);
    put_num(&f, amount, 4);
    return push(&to_reader, &f);
}

VMC(VmcCldExpReqId)(JNIEnv *env, jclass c, jstring manCode, jstring serialNum, jstring modelNum,
                    jbyteArray optional) {
    frame f = start(0x1700, 2);
    put_string(env, &f, manCode, 3);
    put_string(env, &f, serialNum, 12);
    put_string(env, &f, modelNum, 12);
    put_array(env, &f, optional);
    return push(&to_reader, &f);
}

VMC(VmcBillType)(JNIEnv *env, jclass c, jbyteArray acceptMask, jbyteArray escrowMask) {
    frame f = start(0x3400, 2);
    put_array(env, &f, acceptMask);
    put_array(env, &f, escrowMask);
    return push(&to_reader, &f);
}

VMC(VmcBillEscrow)(JNIEnv *env, jclass c, jbyte yesno) {
    frame f = start(0x3500, 2);
    put_num(&f, yesno, 1);
    return push(&to_reader, &f);
}

#ifdef MDBDEVICE
/* ---- com.renvibex.device: the port on the models other than the M200 ---- */

JNIEXPORT jint JNICALL Java_com_renvibex_device_open(JNIEnv *env, jclass c) { return open_bus(); }
JNIEXPORT jint JNICALL Java_com_renvibex_device_close(JNIEnv *env, jclass c) { return close_bus(); }
JNIEXPORT jint JNICALL Java_com_renvibex_device_mdbClear(JNIEnv *env, jclass c) { return clear_bus(); }
JNIEXPORT jint JNICALL Java_com_renvibex_device_selectInterface(JNIEnv *env, jclass c, jint itf) {
    return RET_SUC;
}

JNIEXPORT jshort JNICALL Java_com_renvibex_device_SetSysmodel(JNIEnv *env, jclass c, jbyteArray model,
                                                             jint size) {
    static const char prefix[] = "SYSMODEL_";
    jbyte name[sizeof prefix - 1];
    int n = (*env)->GetArrayLength(env, model);
    if (size < (int) sizeof name || size > n) return RET_ERR_PARAM;
    (*env)->GetByteArrayRegion(env, model, 0, sizeof name, name);
    return memcmp(name, prefix, sizeof name) ? RET_ERR_PARAM : RET_SUC;
}
#endif
