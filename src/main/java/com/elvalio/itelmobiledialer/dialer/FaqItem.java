/*
 * Mutable holder filled through setters: question feeds the list row and answer the dialog shown
 * on tap.
 */
package com.elvalio.itelmobiledialer.dialer;

/** One question of the help screen, with its answer. */
final class FaqItem {
    private String category;
    private String question;
    /**
     * All three fields stay null until their setter runs.
     */
    private String answer;

    void setCategory(String category) {
        this.category = category;
    }

    String getQuestion() {
        return question;
    }

    void setQuestion(String question) {
        this.question = question;
    }

    String getAnswer() {
        return answer;
    }

    void setAnswer(String answer) {
        this.answer = answer;
    }
}
