// Stand-in for Google's Oboe and the audio device, with only what morse-audio calls: a started
// stream's thread pulls bursts in real time and appends them as floats to the file $AUDIO_OUT.
#pragma once

#include <atomic>
#include <cstdint>
#include <cstdio>
#include <memory>
#include <thread>

namespace oboe {

enum class Result : int32_t { OK = 0, ErrorNull = -886 };
enum class DataCallbackResult : int32_t { Continue = 0, Stop = 1 };
enum class AudioFormat : int32_t { Float = 2 };

class AudioStream;

class AudioStreamDataCallback {
public:
    virtual ~AudioStreamDataCallback() = default;
    virtual DataCallbackResult onAudioReady(AudioStream *stream, void *audioData,
                                            int32_t numFrames) = 0;
};

struct DefaultStreamValues {
    static int32_t SampleRate;
    static int32_t FramesPerBurst;
};

class AudioStream {
public:
    ~AudioStream() { close(); }
    Result requestStart();
    Result stop();
    Result close();
    int32_t getSampleRate() const { return mSampleRate; }

private:
    friend class AudioStreamBuilder;
    AudioStreamDataCallback *mCallback;
    int32_t mChannelCount;
    int32_t mSampleRate;
    int32_t mFramesPerBurst;
    FILE *mOut = nullptr;
    std::thread mThread;
    std::atomic<bool> mRunning{false};
};

class AudioStreamBuilder {
public:
    AudioStreamBuilder *setFormat(AudioFormat) { return this; } // Float is the only format.
    AudioStreamBuilder *setChannelCount(int32_t channelCount) {
        mChannelCount = channelCount;
        return this;
    }
    AudioStreamBuilder *setDataCallback(AudioStreamDataCallback *callback) {
        mCallback = callback;
        return this;
    }
    Result openStream(std::shared_ptr<AudioStream> &stream);

private:
    AudioStreamDataCallback *mCallback = nullptr;
    int32_t mChannelCount = 1;
};

} // namespace oboe
