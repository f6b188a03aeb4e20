/*
 * Stand-in for the platform's native discovery runtime, the host that implements the natives of
 * com.lanbeto.platform.discovery.Proxy and calls back the registered IdlOSBridge. The real
 * runtime can't be had here; this one keeps the bridge, the running mark and the white box
 * clients in memory, and hands every service call to the bridge.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define STRING "Ljava/lang/String;"
#define STRINGS "[Ljava/lang/String;"
#define OUT "Lcom/lanbeto/platform/OutParameter;"

/** A white box client made by createClient(). */
struct client
{
    char reference[32];
    struct client *next;
};

/** The registered bridge (a global reference), or NULL. */
static jobject bridge;
/** Whether the discovery service is running. */
static jboolean running;
/** The white box clients that are not deleted yet. */
static struct client *clients;
/** The number of white box clients made so far. */
static long clientCount;

/** Throws the IDL DiscoveryException with the given reason. */
static void throwDiscoveryException(JNIEnv *env, const char *reason)
{
    jclass type = (*env)->FindClass(env, "com/lanbeto/platform/discovery/DiscoveryException");
    jmethodID constructor = (*env)->GetMethodID(env, type, "<init>", "(Ljava/lang/Throwable;)V");
    jobject exception = (*env)->NewObject(env, type, constructor, NULL);
    jfieldID field = (*env)->GetFieldID(env, type, "reason", STRING);
    (*env)->SetObjectField(env, exception, field, (*env)->NewStringUTF(env, reason));
    (*env)->Throw(env, exception);
}

/** Answers the IdlOSBridge method to call, or throws and answers NULL when no bridge is registered. */
static jmethodID bridgeMethod(JNIEnv *env, const char *name, const char *signature)
{
    if (bridge == NULL)
    {
        throwDiscoveryException(env, "no discovery bridge is registered");
        return NULL;
    }
    jclass type = (*env)->FindClass(env, "com/lanbeto/platform/discovery/IdlOSBridge");
    return (*env)->GetMethodID(env, type, name, signature);
}

/** Answers the link that points at the client with the given reference, or at NULL when there is none. */
static struct client **clientLink(const char *reference)
{
    struct client **link = &clients;
    while (*link != NULL && strcmp((*link)->reference, reference) != 0)
        link = &(*link)->next;
    return link;
}

/** Answers whether the white box client is known, or throws naming it and answers false. */
static jboolean knownClient(JNIEnv *env, jstring clientReference)
{
    if (clientReference == NULL)
    {
        throwDiscoveryException(env, "unknown white box client null");
        return JNI_FALSE;
    }
    const char *reference = (*env)->GetStringUTFChars(env, clientReference, NULL);
    jboolean known = *clientLink(reference) != NULL;
    if (!known)
    {
        char reason[300];
        snprintf(reason, sizeof reason, "unknown white box client %s", reference);
        throwDiscoveryException(env, reason);
    }
    (*env)->ReleaseStringUTFChars(env, clientReference, reference);
    return known;
}

/* The natives of com.lanbeto.platform.discovery.Proxy, documented there. */

JNIEXPORT void JNICALL Java_com_lanbeto_platform_discovery_Proxy_start(JNIEnv *env, jclass proxy)
{
    jmethodID method = bridgeMethod(env, "bridgeStart", "()V");
    if (method == NULL)
        return;
    (*env)->CallVoidMethod(env, bridge, method);
    running = !(*env)->ExceptionCheck(env);
}

JNIEXPORT void JNICALL Java_com_lanbeto_platform_discovery_Proxy_stopping(JNIEnv *env, jclass proxy)
{
    running = JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_lanbeto_platform_discovery_Proxy_registerBridge(
    JNIEnv *env, jclass proxy, jobject newBridge)
{
    if (bridge != NULL)
        (*env)->DeleteGlobalRef(env, bridge);
    bridge = (*env)->NewGlobalRef(env, newBridge);
}

JNIEXPORT void JNICALL Java_com_lanbeto_platform_discovery_Proxy_unregisterBridge(
    JNIEnv *env, jclass proxy, jobject oldBridge)
{
    if (bridge != NULL && (*env)->IsSameObject(env, bridge, oldBridge))
    {
        (*env)->DeleteGlobalRef(env, bridge);
        bridge = NULL;
    }
}

JNIEXPORT jboolean JNICALL Java_com_lanbeto_platform_discovery_Proxy_getService(
    JNIEnv *env, jclass proxy, jstring name, jobject serviceType, jobject serviceAddress)
{
    jmethodID method = bridgeMethod(env, "bridgeGetService", "(" STRING OUT OUT ")Z");
    return method == NULL ? JNI_FALSE
        : (*env)->CallBooleanMethod(env, bridge, method, name, serviceType, serviceAddress);
}

JNIEXPORT jboolean JNICALL Java_com_lanbeto_platform_discovery_Proxy_getServiceProperties(
    JNIEnv *env, jclass proxy, jstring name, jobject propertyNames, jobject propertyValues)
{
    jmethodID method = bridgeMethod(env, "bridgeGetServiceProperties", "(" STRING OUT OUT ")Z");
    return method == NULL ? JNI_FALSE
        : (*env)->CallBooleanMethod(env, bridge, method, name, propertyNames, propertyValues);
}

JNIEXPORT void JNICALL Java_com_lanbeto_platform_discovery_Proxy_setServiceProperty(
    JNIEnv *env, jclass proxy, jstring name, jstring propertyName, jstring propertyValue)
{
    jmethodID method = bridgeMethod(env, "bridgeSetServiceProperty", "(" STRING STRING STRING ")V");
    if (method != NULL)
        (*env)->CallVoidMethod(env, bridge, method, name, propertyName, propertyValue);
}

JNIEXPORT void JNICALL Java_com_lanbeto_platform_discovery_Proxy_removeServiceProperty(
    JNIEnv *env, jclass proxy, jstring name, jstring propertyName)
{
    jmethodID method = bridgeMethod(env, "bridgeClearServiceProperty", "(" STRING STRING ")V");
    if (method != NULL)
        (*env)->CallVoidMethod(env, bridge, method, name, propertyName);
}

JNIEXPORT void JNICALL Java_com_lanbeto_platform_discovery_Proxy_addService(
    JNIEnv *env, jclass proxy, jstring name, jstring type, jstring address,
    jobjectArray propertyNames, jobjectArray propertyValues)
{
    jmethodID method = bridgeMethod(
        env, "bridgeAddService", "(" STRING STRING STRING STRINGS STRINGS ")V");
    if (method != NULL)
        (*env)->CallVoidMethod(env, bridge, method, name, type, address, propertyNames, propertyValues);
}

JNIEXPORT void JNICALL Java_com_lanbeto_platform_discovery_Proxy_removeService(
    JNIEnv *env, jclass proxy, jstring name)
{
    jmethodID method = bridgeMethod(env, "bridgeRemoveService", "(" STRING ")V");
    if (method != NULL)
        (*env)->CallVoidMethod(env, bridge, method, name);
}

JNIEXPORT jboolean JNICALL Java_com_lanbeto_platform_discovery_Proxy_isRunning(JNIEnv *env, jclass proxy)
{
    return running;
}

JNIEXPORT jstring JNICALL Java_com_lanbeto_platform_discovery_Proxy_createClient(JNIEnv *env, jclass proxy)
{
    struct client *client = malloc(sizeof *client);
    snprintf(client->reference, sizeof client->reference, "client-%ld", ++clientCount);
    client->next = clients;
    clients = client;
    return (*env)->NewStringUTF(env, client->reference);
}

JNIEXPORT void JNICALL Java_com_lanbeto_platform_discovery_Proxy_deleteClient(
    JNIEnv *env, jclass proxy, jstring clientReference)
{
    if (clientReference == NULL)
        return;
    const char *reference = (*env)->GetStringUTFChars(env, clientReference, NULL);
    struct client **link = clientLink(reference);
    struct client *client = *link;
    if (client != NULL)
    {
        *link = client->next;
        free(client);
    }
    (*env)->ReleaseStringUTFChars(env, clientReference, reference);
}

JNIEXPORT jboolean JNICALL Java_com_lanbeto_platform_discovery_Proxy_discoverService(
    JNIEnv *env, jclass proxy, jstring clientReference, jlong timeoutMilliseconds,
    jobjectArray filterNames, jobjectArray filterValues,
    jobject serviceName, jobject serviceType, jobject serviceAddress)
{
    if (!knownClient(env, clientReference))
        return JNI_FALSE;
    jmethodID method = bridgeMethod(
        env, "bridgeDiscoverService", "(J" STRINGS STRINGS OUT OUT OUT ")Z");
    return method == NULL ? JNI_FALSE : (*env)->CallBooleanMethod(env, bridge, method,
        timeoutMilliseconds, filterNames, filterValues, serviceName, serviceType, serviceAddress);
}

JNIEXPORT jboolean JNICALL Java_com_lanbeto_platform_discovery_Proxy_discoverServices(
    JNIEnv *env, jclass proxy, jstring clientReference, jlong timeoutMilliseconds,
    jobjectArray filterNames, jobjectArray filterValues,
    jobject serviceNames, jobject serviceTypes, jobject serviceAddresses)
{
    if (!knownClient(env, clientReference))
        return JNI_FALSE;
    jmethodID method = bridgeMethod(
        env, "bridgeDiscoverServices", "(J" STRINGS STRINGS OUT OUT OUT ")Z");
    return method == NULL ? JNI_FALSE : (*env)->CallBooleanMethod(env, bridge, method,
        timeoutMilliseconds, filterNames, filterValues, serviceNames, serviceTypes, serviceAddresses);
}

JNIEXPORT jboolean JNICALL Java_com_lanbeto_platform_discovery_Proxy_discoverProperty(
    JNIEnv *env, jclass proxy, jstring clientReference, jlong timeoutMilliseconds,
    jobjectArray filterNames, jobjectArray filterValues, jstring propertyName, jobject propertyValue)
{
    if (!knownClient(env, clientReference))
        return JNI_FALSE;
    jmethodID method = bridgeMethod(
        env, "bridgeDiscoverProperty", "(J" STRINGS STRINGS STRING OUT ")Z");
    return method == NULL ? JNI_FALSE : (*env)->CallBooleanMethod(env, bridge, method,
        timeoutMilliseconds, filterNames, filterValues, propertyName, propertyValue);
}
