// morse-audio: PlaybackEngine's tone engine, a keyed sine played through Oboe.
#include <jni.h>
#include <oboe/Oboe.h>

#include <atomic>
#include <cmath>
#include <memory>
#include <new>

class ToneEngine : public oboe::AudioStreamDataCallback {
public:
    std::atomic<int> frequency{700};
    std::atomic<double> volume{1.0};
    std::atomic<bool> toneOn{false};

    // Opens and starts a mono float output stream; does nothing while one runs.
    oboe::Result start() {
        if (mStream) return oboe::Result::OK;
        oboe::AudioStreamBuilder builder;
        builder.setFormat(oboe::AudioFormat::Float)->setChannelCount(1)->setDataCallback(this);
        oboe::Result result = builder.openStream(mStream);
        if (result == oboe::Result::OK) result = mStream->requestStart();
        if (result != oboe::Result::OK) mStream.reset();
        return result;
    }

    oboe::Result stop() {
        if (!mStream) return oboe::Result::OK;
        mStream->stop();
        oboe::Result result = mStream->close();
        mStream.reset();
        return result;
    }

    oboe::DataCallbackResult onAudioReady(oboe::AudioStream *stream, void *audioData,
                                          int32_t numFrames) override {
        auto *out = static_cast<float *>(audioData);
        double step = 2 * M_PI * frequency / stream->getSampleRate();
        for (int32_t i = 0; i < numFrames; i++) {
            out[i] = toneOn ? static_cast<float>(volume * std::sin(mPhase)) : 0.0f;
            mPhase = std::fmod(mPhase + step, 2 * M_PI);
        }
        return oboe::DataCallbackResult::Continue;
    }

private:
    std::shared_ptr<oboe::AudioStream> mStream;
    double mPhase = 0;
};

static ToneEngine *engine(jlong handle) { return reinterpret_cast<ToneEngine *>(handle); }

#define JNI(type, name) \
    extern "C" JNIEXPORT type JNICALL Java_digital_dong_morse_1audio_PlaybackEngine_native_1##name

JNI(void, setDefaultStreamValues)(JNIEnv *, jclass, jint sampleRate, jint framesPerBurst) {
    oboe::DefaultStreamValues::SampleRate = sampleRate;
    oboe::DefaultStreamValues::FramesPerBurst = framesPerBurst;
}

JNI(jlong, createEngine)(JNIEnv *, jclass) {
    return reinterpret_cast<jlong>(new (std::nothrow) ToneEngine());
}

JNI(jint, startEngine)(JNIEnv *, jclass, jlong handle) {
    return static_cast<jint>(handle ? engine(handle)->start() : oboe::Result::ErrorNull);
}

JNI(jint, stopEngine)(JNIEnv *, jclass, jlong handle) {
    return static_cast<jint>(handle ? engine(handle)->stop() : oboe::Result::ErrorNull);
}

JNI(void, configure)(JNIEnv *, jclass, jlong handle, jint frequency, jdouble volume) {
    if (handle == 0) return;
    engine(handle)->frequency = frequency;
    engine(handle)->volume = volume;
}

JNI(void, deleteEngine)(JNIEnv *, jclass, jlong handle) {
    if (handle != 0) engine(handle)->stop();
    delete engine(handle);
}

JNI(void, setToneOn)(JNIEnv *, jclass, jlong handle, jboolean isToneOn) {
    if (handle != 0) engine(handle)->toneOn = isToneOn;
}
